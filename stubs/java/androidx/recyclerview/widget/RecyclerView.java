// Stand-in for androidx.recyclerview's RecyclerView (an AAR on a registry that isn't reachable here):
// only the ViewHolder that the code extends, holding the row's view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public RecyclerView(Context context) {
        super(context);
    }
}
