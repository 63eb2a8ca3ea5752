package store

import android.content.SharedPreferences
import app.search.AppInfo

/**
 * The app's store: the preferences and the icons folder that App sets at start, and the stored
 * list of chosen apps, kept in the preferences as "label,package;".
 */
object AppStore {
    private const val STORED_APPS = "stored_apps"

    /**
     * Reading these before App sets them throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: SharedPreferences
    lateinit var iconsPath: String

    @JvmStatic
    fun iconsFolderPath(): String = iconsPath

    /**
     * "Mail,com.example.mail;" loads as one AppInfo("Mail", "com.example.mail"); an unset key
     * gives an empty list. Labels and packages must hold no ',' or ';'.
     */
    @JvmStatic
    fun loadApps(): ArrayList<AppInfo> =
        prefs.getString(STORED_APPS, "")!!.split(";").filter { it.isNotEmpty() }
            .mapTo(ArrayList()) { entry -> entry.split(",").let { AppInfo(it[0], it[1]) } }

    @JvmStatic
    fun saveApps(apps: List<AppInfo>) {
        // apply writes to disk in the background; the in-memory preferences show the new text at
        // once.
        prefs.edit().putString(STORED_APPS, apps.joinToString("") { "${it.label},${it.packageName};" }).apply()
    }
}
