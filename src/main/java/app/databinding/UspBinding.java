/*
 * Binding with only a Usp variable and no view references, so it reserves zero observable field
 * slots.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.shared.mars.Usp;

public abstract class UspBinding extends ViewDataBinding {
  public Usp usp;

  public UspBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
