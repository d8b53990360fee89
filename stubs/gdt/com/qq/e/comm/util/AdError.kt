// Stand-in for the GDT ad SDK's error type (see GDTAdSdk.kt). Not app code.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
