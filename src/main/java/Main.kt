/**
 * Requires at least two arguments, then builds the parameters and runs the search. A failure in
 * either step is printed as a message rather than thrown.
 */
fun main(args: Array<String>) {
    if (args.size < 2) {
        println("Incorrect argument size")
        return
    }
    val params = runCatching { createParams(args) }
        .getOrElse {
            println("Can't create grek parameters because of ${it.message}")
            return
        }
    runCatching { Grek().run(params) }
        .onFailure {
            println("Can't run grek because of ${it.message}")
        }
}
