/*
 * Declares the binding for a footnote layout with a list and a title, and holds the footnotes list
 * that a concrete subclass receives through setFootnotes.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.talvovio.fraenk.shared.mars.Footnote;

import java.util.List;

public abstract class FootnotesBinding extends ViewDataBinding {
   public final RecyclerView footnoteList;
   public final TextView footnoteTitle;
   public List<Footnote> footnotes;

   public FootnotesBinding(Object bindingComponent, View root, RecyclerView footnoteList, TextView footnoteTitle) {
      // With zero local field slots nothing is observed, so footnotes reach the views only through
      // setFootnotes.
      super(bindingComponent, root, 0);
      this.footnoteList = footnoteList;
      this.footnoteTitle = footnoteTitle;
   }

   public abstract void setFootnotes(List<Footnote> footnotes);
}
