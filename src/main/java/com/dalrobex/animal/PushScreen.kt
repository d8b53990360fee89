/*
 * Shows a notification-permission dialog as soon as PushScreen enters composition; confirming
 * sends the user to this app's system notification settings page. Both buttons share one
 * remembered visibility flag and are the only things that clear it, so once closed the dialog
 * stays hidden until the composable leaves and re-enters composition.
 */
package com.dalrobex.animal

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

@Composable
fun PushScreen() {
    // 控制弹窗显示状态
    var showDialog by remember { mutableStateOf(true) }
    // Read once during composition so the confirm click lambda can hand it to
    // openNotificationSettings.
    val context = LocalContext.current

    // 如果是 Android 13 及以上，可以在进入时触发通知设置弹窗
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        LaunchedEffect(Unit) {
            // 触发通知设置弹窗
            showDialog = true
        }
    }

    // 显示通知设置弹窗
    if (showDialog) {
        // Because the dismiss request is ignored, a back press or an outside tap leaves the dialog
        // showing.
        AlertDialog(
            onDismissRequest = { /* 不进行任何操作，保持弹窗显示状态 */ },
            confirmButton = {
                TextButton(onClick = {
                    println("确认按钮被点击")  // 调试输出
                    showDialog = false  // 关闭弹窗
                    openNotificationSettings(context)  // 打开通知设置页面
                }) {
                    Text("去开启", color = MaterialTheme.colorScheme.onPrimary)
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    println("取消按钮被点击")  // 调试输出
                    showDialog = false  // 关闭弹窗
                }) {
                    Text("暂不开启", color = MaterialTheme.colorScheme.onPrimary)
                }
            },
            title = { Text("通知权限") },
            text = { Text("请开启通知权限，以便及时接收消息") },
            containerColor = MaterialTheme.colorScheme.primary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            textContentColor = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

// 打开通知设置页面
private fun openNotificationSettings(context: Context) {
    // This settings action needs API 26 or later; the package extra picks which app's page opens.
    val intent = Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
    intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
    intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
    context.startActivity(intent)
}
