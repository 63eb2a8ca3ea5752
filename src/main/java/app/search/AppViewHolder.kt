/*
 * Looks up a list row's label and icon views once per row; a layout lacking either id fails when
 * the row is created.
 */
package app.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oh.search.R

class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.app_label)!!
    val icon: ImageView = view.findViewById(R.id.app_icon)!!
}
