package consent

/** Told once per initialize whether the user must be asked for consent. */
fun interface ConsentCallback {
    fun onResult(required: Boolean)
}
