package app.reward.callback

/**
 * Hidden strings stay as they are: the text is handed back undecoded.
 */
fun decodeText(text: String): String = text

/**
 * The ids given, or else the ids of a comma-separated text; entries that are not numbers are
 * skipped.
 */
fun loadIdList(ids: List<Int>?, text: String): List<Int> =
    ids ?: text.split(',').mapNotNull { it.trim().toIntOrNull() }
