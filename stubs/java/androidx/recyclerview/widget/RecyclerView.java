// Stand-in for androidx.recyclerview's RecyclerView (an AAR on a registry that isn't reachable here):
// only the ViewHolder that the code extends, holding the row's view.
package androidx.recyclerview.widget;

import android.view.View;

public class RecyclerView {
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
