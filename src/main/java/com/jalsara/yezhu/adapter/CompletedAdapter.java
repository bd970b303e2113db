package com.jalsara.yezhu.adapter;

import android.content.Context;

import com.jalsara.yezhu.bean.RepairListEntity;

import java.util.List;

/**
 * 已完成的报修: the rows of ProcessAdapter, with the rating in place of the state. A tap opens the
 * detail, where an unrated repair can be rated.
 */
public class CompletedAdapter extends ProcessAdapter {

    public CompletedAdapter(Context context, List<RepairListEntity.MyrepairinfoBean> data) {
        super(context, data);
    }

    /**
     * PYK009 holds the rating code EvaluatedActivity sends: "1" 好评, "2" 中评, "3" 差评. Any
     * other value means the repair has not been rated yet.
     */
    @Override
    protected String statusText(RepairListEntity.MyrepairinfoBean infoBean) {
        String pyk009 = infoBean.getPYK009();
        if ("1".equals(pyk009)) {
            return "好评";
        } else if ("2".equals(pyk009)) {
            return "中评";
        } else if ("3".equals(pyk009)) {
            return "差评";
        }
        return "未评价";
    }
}
