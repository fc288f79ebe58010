/*
 * Searches one file, or the files of a directory, for lines that match a regex and prints each
 * match with its context lines. run checks the path and then calls either the directory walker or
 * the per-file scanner. The walker prints each regular file's absolute path before scanning that
 * file.
 */
import java.io.File
import kotlin.math.max
import kotlin.math.min

class Grek {

    fun run(params: GrekParams) {
        val file = File(params.path)
        // If the path is missing or is neither a file nor a directory, this throws
        // IllegalArgumentException with the path in its message.
        require(file.exists() && (file.isDirectory || file.isFile)) { "${params.path} does not exist" }
        val context = Pair(params.beforeContext, params.afterContext)
        if (file.isDirectory) {
            printMatchedDirectoryContent(
                directory = file,
                regex = params.regex,
                printLines = params.printLines,
                context = context,
                recursive = params.recursive,
            )
        } else {
            printMatchedFileContent(file, params.regex, params.printLines, context)
        }
    }

    private fun printMatchedDirectoryContent(
        directory: File,
        regex: Regex,
        printLines: Boolean,
        context: Pair<Int, Int>,
        recursive: Boolean,
    ) {
        val files = directory.listFiles()
        // listFiles gives null when the directory can't be listed, and a null or empty result ends
        // this call without output.
        if (files.isNullOrEmpty()) {
            return
        }
        for (file in files) {
            // When recursive is false, subdirectories are skipped.
            if (file.isDirectory && recursive) {
                printMatchedDirectoryContent(
                    directory = file,
                    regex = regex,
                    printLines = printLines,
                    context = context,
                    recursive = recursive
                )
            }
            if (file.isFile) {
                println(file.absolutePath)
                printMatchedFileContent(
                    file = file,
                    regex = regex,
                    printLines = printLines,
                    context = context
                )
            }
        }
    }

    private fun printMatchedFileContent(
        file: File,
        regex: Regex,
        printLines: Boolean,
        context: Pair<Int, Int>
    ) {
        val beforeContext = context.first
        val afterContext = context.second
        val lines: List<String> = file.readLines()
        for (index in lines.indices) {
            val line = lines[index]
            if (regex.find(line) != null) {
                // The window is clamped to the file's bounds. For example, with before 1, after 2
                // and a match at index 0 of a 3-line file, the range is 0..2. When matches are
                // close together, their windows overlap and shared lines print again.
                val contextRange = IntRange(
                    start = max(index - beforeContext, 0),
                    endInclusive = min(index + afterContext, lines.size - 1)
                )
                for (contextIndex in contextRange) {
                    if (printLines) {
                        // Printed line numbers are 1-based.
                        print("${contextIndex + 1}: ")
                    }
                    println(lines[contextIndex])
                }
                // A blank line separates match blocks.
                println()
            }
        }
    }
}
