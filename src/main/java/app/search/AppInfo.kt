/*
 * Holds an app's shown label and package name, compared by value.
 */
package app.search

data class AppInfo(
    @JvmField val label: String,
    @JvmField val packageName: String
)
