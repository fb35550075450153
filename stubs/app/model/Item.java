// Stands in for the item type of the library fragment LabeledItem belongs to (origin unknown); LabeledItem uses none of its members.
package app.model;

public class Item {
}
