/*
 * Immutable CSV row with its source line number; the field array is copied on the way in and on
 * the way out.
 */
package dev.kiddo.nearvanillashopdirectorymod.csv;

public record CsvRecord(int lineNumber, String[] fields) {

    public CsvRecord(int lineNumber, String[] fields) {
        this.lineNumber = lineNumber;
        this.fields = fields.clone();
    }

    public String[] fields() {
        return fields.clone();
    }

    /**
     * Indexes past the end give an empty string instead of throwing.
     */
    public String getField(int index) {
        return index < fields.length ? fields[index] : "";
    }

    public int fieldCount() {
        return fields.length;
    }
}
