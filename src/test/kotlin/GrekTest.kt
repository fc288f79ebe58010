import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

class GrekTest {

    @TempDir
    lateinit var dir: File

    private fun grek(vararg args: String): String {
        val out = ByteArrayOutputStream()
        val original = System.out
        // Autoflush makes each println reach the buffer right away, and the finally block puts
        // System.out back even if main throws, so later tests still print normally.
        System.setOut(PrintStream(out, true))
        try {
            main(arrayOf(*args))
        } finally {
            System.setOut(original)
        }
        return out.toString()
    }

    private fun write(name: String, text: String): File =
        File(dir, name).apply {
            // Needed for names like "sub/b.txt", whose parent directory does not exist yet.
            parentFile.mkdirs()
            writeText(text)
        }

    @Test
    fun `one file with -n prints numbered matches each followed by a blank line`() {
        val file = write("a.txt", "alpha\nbeta\ngamma\nalphabet\n")

        assertEquals("1: alpha\n\n4: alphabet\n\n", grek("-n", "alph", file.path))
    }

    @Test
    fun `-A and -B print context lines around the match`() {
        val file = write("a.txt", "one\ntwo\nhit\nfour\nfive\nsix\n")

        assertEquals("two\nhit\nfour\nfive\n\n", grek("-B", "1", "-A", "2", "hit", file.path))
    }

    @Test
    fun `a directory without -r prints each file's path and skips subdirectories`() {
        val top = write("a.txt", "hit\n")
        write("sub/b.txt", "hit\n")

        // The header is the absolute path, even though a relative path was passed.
        assertEquals("${top.absolutePath}\nhit\n\n", grek("hit", dir.path))
    }

    @Test
    fun `-r descends into subdirectories and skips one it may not read`() {
        val top = write("a.txt", "hit\n")
        val nested = write("sub/b.txt", "hit\n")
        val locked = File(dir, "locked").apply { mkdir() }
        locked.setReadable(false)

        val out = grek("-r", "hit", dir.path)
        // Readability is restored before the asserts, so a failing assert never leaves the
        // directory locked when the temp directory is removed.
        locked.setReadable(true)

        assertTrue(out.contains("${top.absolutePath}\nhit\n\n"), out)
        assertTrue(out.contains("${nested.absolutePath}\nhit\n\n"), out)
        assertFalse(out.contains("Can't run grek"), out)
    }

    @Test
    fun `bad arguments are reported as one-line messages`() {
        val missing = File(dir, "missing").path

        assertEquals("Incorrect argument size\n", grek("hit"))
        assertEquals(
            "Can't create grek parameters because of For input string: \"x\"\n",
            grek("-A", "x", "hit", dir.path),
        )
        assertEquals("Can't run grek because of $missing does not exist\n", grek("hit", missing))
    }

    @Test
    fun `flags are read in any order and -nr and -rn both number and recurse`() {
        val file = write("a.txt", "one\nhit\nthree\n")
        val nested = write("sub/b.txt", "x\nhit\n")

        assertEquals("1: one\n2: hit\n\n", grek("-n", "-B", "1", "hit", file.path))
        assertEquals("1: one\n2: hit\n\n", grek("-B", "1", "-n", "hit", file.path))
        for (flag in listOf("-nr", "-rn")) {
            val out = grek(flag, "hit", dir.path)
            assertTrue(out.contains("${nested.absolutePath}\n2: hit\n\n"), out)
        }
    }

    @Test
    fun `the context window is clamped to the first and last line`() {
        val file = write("a.txt", "x\nmiddle\ny\n")

        assertEquals("x\nmiddle\ny\n\nx\nmiddle\ny\n\n", grek("-A", "5", "-B", "5", "x|y", file.path))
    }
}
