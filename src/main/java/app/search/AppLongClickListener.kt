package app.search

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Toast

class AppLongClickListener(
    private val view: View,
    private val adapter: AppAdapter,
    private val viewHolder: AppViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        val context = this.view.context

        // A failure, such as a stale position or no screen to show the details, is shown as a toast.
        try {
            // A row being rebound or removed has position NO_POSITION (-1), so this index throws
            // and the toast shows instead.
            val app = adapter.filteredApps[viewHolder.bindingAdapterPosition]

            val detailsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.packageName))
            context.startActivity(detailsIntent)
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
        // Always consumes the long press, even after a failure, so no plain click follows it.
        return true
    }
}
