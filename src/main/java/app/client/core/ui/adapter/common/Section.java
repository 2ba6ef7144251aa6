/*
 * Holds one section's index, title and weight as public mutable fields alongside getters. Nothing
 * checks ranges or a null title, and toString labels the fields with an m prefix.
 */
package app.client.core.ui.adapter.common;

public class Section {
    public int index;
    public String title;
    public int weight;

    public Section(int index, String title, int weight) {
        this.index = index;
        this.title = title;
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "Section{" +
                "mIndex=" + index +
                ", mTitle='" + title + '\'' +
                ", mWeight=" + weight +
                '}';
    }

    public int getIndex() {
        return index;
    }

    public int getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }
}
