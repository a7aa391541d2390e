package goodsdetail.presenter

//商详页data包装类
data class ErrorWrapper(
    val code: Int,
    val msg: String
)
