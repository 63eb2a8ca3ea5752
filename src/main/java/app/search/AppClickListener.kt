/*
 * Launches the tapped app, after first moving it to the front of the adapter's apps list, saving
 * that list and finishing MainActivity.
 */
package app.search

import android.view.View
import android.widget.Toast
import com.example.ohsearch2.MainActivity
import store.AppStore

class AppClickListener(
    private val view: View,
    private val adapter: AppAdapter,
    private val viewHolder: AppViewHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = this.view.context

        try {
            // If the holder is unbound, the position is -1 and indexing throws; the catch then
            // shows the message as a toast.
            val pos = viewHolder.bindingAdapterPosition

            val app = adapter.filteredApps[pos]
            adapter.apps.remove(app)
            adapter.apps.add(0, app)

            AppStore.saveApps(adapter.apps)
            val activity = context as MainActivity

            activity.finish()

            val launchIntent = activity.packageManager.getLaunchIntentForPackage(app.packageName)
            context.startActivity(launchIntent)
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }
    }
}
