package mapper

import com.quanoto.interactor.ApiResponse
import com.quanoto.interactor.ApiResult
import com.quanoto.interactor.ApiResultFactory

/**
 * Turns a repository's [ApiResponse] into the [ApiResult] that use cases hand to their callers.
 * SUCCESS and CACHE responses carry the parsed data; every other status, and a parse step that
 * throws, becomes an error result with the server's message and code.
 */
object ResponseMapper {

    @JvmStatic
    fun <DO, VO> toResult(response: ApiResponse<out DO?>, parse: (DO) -> VO): ApiResult<VO> {
        return when (response.status) {
            ApiResponse.Status.SUCCESS, ApiResponse.Status.CACHE -> {
                val parsed = try {
                    // A null payload is handed to the parse step as is (a pass-through keeps it null).
                    @Suppress("UNCHECKED_CAST")
                    parse(response.data as DO)
                } catch (e: Exception) {
                    return ApiResultFactory.error(e.message ?: response.errMsg, response.code, response)
                }
                if (response.status == ApiResponse.Status.SUCCESS) {
                    ApiResultFactory.success(parsed, response)
                } else {
                    ApiResultFactory.cache(parsed)
                }
            }
            else -> ApiResultFactory.error(response.errMsg, response.code, response)
        }
    }
}
