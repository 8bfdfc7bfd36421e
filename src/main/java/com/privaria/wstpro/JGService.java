package com.privaria.wstpro;

import cn.jpush.android.service.JCommonService;

/**
 *
 * 极光推送的服务
 */
public class JGService extends JCommonService {
}
