package com.jalsara.yezhu.receiver;

import cn.jpush.android.service.JCommonService;

//极光推送的Service
public class PushService extends JCommonService {
}
