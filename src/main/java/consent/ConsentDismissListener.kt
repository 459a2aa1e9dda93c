/*
 * One callback, run when the consent dialog has gone away.
 */
package consent

fun interface ConsentDismissListener {
    fun onDismiss()
}
