/*
 * Pairs an Item with a text label in two mutable public fields.
 */
package app.model;

public final class LabeledItem {

    public String label;
    public Item item;

    public LabeledItem(Item item, String label) {
        this.item = item;
        this.label = label;
    }
}
