/*
 * Binds a Footnote to two text views: the title string goes to the view held as iconView, and the
 * HTML description is parsed into styled text and placed in titleView. In the parsed text, each
 * bullet is swapped for a tinted check-mark icon. Bit 0x1 marks a new item and 0x2 a full rebind;
 * either bit redoes the whole conversion.
 */
package app.databinding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.IconMarginSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.talvovio.fraenk.R;
import de.talvovio.fraenk.shared.mars.Footnote;
import adapters.TextBindingAdapter;
import androidx.core.content.res.ResourcesCompat;
import spannable.SpannableFactory;
import graphics.DrawableUtils;

public final class FootnoteBinding extends SimpleTextBinding {

    public long dirtyFlags = -1L;

    public FootnoteBinding(final DataBindingComponent bindingComponent, final View root) {
        // Three views are mapped: the root LinearLayout at index 0 and the two text views at 1 and
        // 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private FootnoteBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[2], (TextView) bindings[1]);

        this.titleView.setTag(null);
        final TextView element1 = (TextView) this.iconView;
        element1.setTag(null);
        final LinearLayout element0 = (LinearLayout) bindings[0];
        element0.setTag(null);

        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // 0x2 forces the first pass even before any item is set.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        final Footnote footnote = (Footnote) this.item;
        String descriptionHtml = null;
        CharSequence description = null;
        String titleText;
        // With neither bit set, both texts stay null, but the update below uses the same mask, so
        // nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
            if (footnote != null) {
                titleText = footnote.getTitle();
                descriptionHtml = footnote.getDescription();
            } else {
                titleText = null;
            }
            // A null footnote leaves descriptionHtml null, and it is still passed to parse.
            Spannable parsed = SpannableFactory.parse(getRoot().getContext(), descriptionHtml);
            Context context = getRoot().getContext();
            int bulletIndentation = context.getResources()
                    .getDimensionPixelOffset(R.dimen.default_indentation_after_bullet);
            Resources resources = context.getResources();
            Resources.Theme theme = context.getTheme();
            // The check mark is tinted with the theme's text colour before it is used.
            Integer tint = ResourcesCompat.getColor(resources, R.color.text, theme);
            Drawable drawable = DrawableUtils.INSTANCE.getDrawable(context, R.drawable.ic_check_mark_small_white);
            if (tint != null) {
                drawable = DrawableUtils.INSTANCE.tint(drawable, tint);
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(parsed);
            // Render the check mark once and use it in place of every bullet
            Rect bounds = drawable.getBounds();
            // The bitmap takes the drawable's bounds when they are set and its intrinsic size
            // otherwise; with 0×0 bounds and a 24×24 intrinsic icon the bitmap is 24×24, and
            // setBounds then makes the drawable fill it.
            Bitmap bitmap = Bitmap.createBitmap(bounds.width() > 0 ? bounds.width() : drawable.getIntrinsicWidth(),
                    bounds.height() > 0 ? bounds.height() : drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            // Spans are read from parsed, which this cast requires to be a SpannableStringBuilder,
            // and edited on the builder copy, so removing spans does not disturb the array being
            // looped over.
            SpannableStringBuilder spanned = (SpannableStringBuilder) parsed;
            BulletSpan[] bullets = spanned.getSpans(0, spanned.length(), BulletSpan.class);
            for (BulletSpan bullet : bullets) {
                int spanStart = spanned.getSpanStart(bullet);
                builder.removeSpan(bullet);
                // Each bullet becomes an icon over the first character of its span, indented by
                // the dimension read above; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                builder.setSpan(new IconMarginSpan(bitmap, bulletIndentation), spanStart, spanStart + 1, 33);
            }
            description = builder;
        } else {
            titleText = null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextBindingAdapter.setText(this.titleView, description);
            TextBindingAdapter.setText((TextView) this.iconView, titleText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        // Any variable id is accepted; a value that is not a Footnote throws ClassCastException.
        this.item = (Footnote) variable;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observables are registered, so there is never a field change to handle.
        switch (localFieldId) {
            default: return false;
        }
    }
}
