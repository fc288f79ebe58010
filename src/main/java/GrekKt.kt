/**
 * Builds GrekParams by checking every argument for -A, -B, -n, -r, -nr and -rn. The second-to-last
 * argument becomes the regex and the last one the path. An -A or -B flag without a following
 * integer throws.
 */
fun createParams(args: Array<String>): GrekParams {
    val params = GrekParams()
    for (index in args.indices) {
        when (args[index]) {
            "-A" -> {
                params.afterContext = args[index + 1].toInt()
            }

            "-B" -> {
                params.beforeContext = args[index + 1].toInt()
            }

            "-n" -> {
                params.printLines = true
            }

            "-r" -> {
                params.recursive = true
            }

            "-nr", "-rn" -> {
                params.printLines = true
                params.recursive = true
            }
        }
    }
    params.regex = args[args.lastIndex - 1].toRegex()
    params.path = args[args.lastIndex]
    return params
}
