package com.jalsara.yezhu.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone and ID-card rules that the forgot-password, change-phone and member forms rest on. */
public class FormatUtilsTest {

    @Test
    public void phoneAndCardRules() {
        assertTrue(FormatUtils.checkPhone("13812345678"));
        assertFalse(FormatUtils.checkPhone("12812345678"));
        assertFalse(FormatUtils.checkPhone("1381234567890"));
        assertTrue(FormatUtils.checkCardID("11010519491231002X"));
        assertFalse(FormatUtils.checkCardID("110105194912310021"));
        // the old 15-digit form of the first one has no check digit
        assertTrue(FormatUtils.checkCardID("110105491231002"));
    }
}
