/**
 * Mutable search settings, filled in by createParams, with zero context lines by default.
 */
data class GrekParams(
    var regex: Regex = "".toRegex(),
    var path: String = "",
    var printLines: Boolean = false,
    var recursive: Boolean = false,
    var afterContext: Int = 0,
    var beforeContext: Int = 0
)
