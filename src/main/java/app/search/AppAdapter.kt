/*
 * Shows a searchable list of apps in a RecyclerView, loading each icon from a per-package file on
 * disk. `apps` is shown whole on an empty query and is reordered by the click listener; `list` is
 * what a query searches. SearchFilter results replace filteredApps, which binding, counting and
 * clicks all read.
 */
package app.search

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.oh.search.R
import com.squareup.picasso.Picasso
import store.AppStore
import java.io.File

class AppAdapter(
    list: ArrayList<AppInfo>,
    val apps: ArrayList<AppInfo>,
    queryText: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private val filter = SearchFilter(list)
    /**
     * This starts as the same object as apps, so the full list shows until the first result
     * arrives.
     */
    var filteredApps = apps

    init {
        // Filter runs performFiltering on a worker thread and posts publishResults to the main
        // thread, so filteredApps changes after construction.
        filter.filter(queryText)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val viewHolder = holder as AppViewHolder
        val app = filteredApps[pos]

        viewHolder.title.text = app.label
        val loader = Picasso.get()

        // Icons are cached on disk, one file per package name
        val uri = Uri.fromFile(File(AppStore.iconsFolderPath(), app.packageName))

        loader.load(uri).into(viewHolder.icon)
    }

    override fun getItemCount(): Int {
        return filteredApps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): RecyclerView.ViewHolder {
        val context = parent.context

        val layoutInflater = LayoutInflater.from(context)

        val view = layoutInflater.inflate(R.layout.item_app, parent, false)
        val viewHolder = AppViewHolder(view)

        // The listeners keep the holder and read its position only at click time, because a
        // recycled view can be bound to another row.
        view.setOnClickListener(AppClickListener(view, this, viewHolder))
        view.setOnLongClickListener(AppLongClickListener(view, this, viewHolder))

        return viewHolder
    }

    override fun getFilter(): Filter {
        return filter
    }

    private inner class SearchFilter(
        private val list: ArrayList<AppInfo>
    ) : Filter() {

        override fun performFiltering(sequence: CharSequence?): FilterResults {
            val results = FilterResults()

            run {
                // mutableMapOf keeps insertion order, and keying by package name drops duplicate
                // apps.
                val filteredApps = mutableMapOf<String, AppInfo>()
                val seq = sequence.toString()

                val newList: List<AppInfo> = if (seq.isEmpty()) {
                    // This is the same object as apps, not a copy, so afterwards filteredApps
                    // shares the click listener's reordering.
                    apps
                } else {
                    // Prefix matches first, then any other label containing the query
                    list.forEach { app ->
                        if (app.label.startsWith(seq, true)) {
                            filteredApps[app.packageName] = app
                        }
                    }

                    // Putting a key again keeps its first place, so for the query "ca", Camera and
                    // Calculator stay ahead of Pica.
                    list.forEach { app ->
                        val label = app.label

                        if (label.indexOf(seq, ignoreCase = true) >= 0) {
                            filteredApps[app.packageName] = app
                        }
                    }

                    when {
                        filteredApps.values.isEmpty() -> arrayListOf()
                        else -> ArrayList(filteredApps.values)
                    }
                }

                results.values = newList
            }

            return results
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // The cast holds because both branches of performFiltering store an ArrayList.
            filteredApps = filterResults.values as ArrayList<AppInfo>

            notifyDataSetChanged()
        }
    }
}
