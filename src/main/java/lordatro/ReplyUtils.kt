package lordatro

import io.flutter.plugin.common.MethodChannel.Result

/**
 * 回复操作取消
 * @param result
 */
fun replyCancelled(result: Result) {
    result.error("CANCEL", "操作已取消", null)
}

/**
 * 回复参数异常
 * @param arguments
 * @param result
 */
fun replyInvalidParams(arguments: Any, result: Result) {
    // The raw arguments are sent back as error details so the caller can see what was rejected.
    result.error("INVALID_PARAMS", "参数错误", arguments)
}

/**
 * 回复底层异常
 * @param message
 * @param result
 */
fun replyUnderlyingError(message: String?, result: Result) {
    result.error("UNDERLYING", message, null)
}
