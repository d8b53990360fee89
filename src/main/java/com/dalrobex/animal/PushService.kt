/*
 * Subclasses the JPush SDK's JCommonService and adds no members or overrides.
 */
package com.dalrobex.animal

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
