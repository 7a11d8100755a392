package dev.kiddo.nearvanillashopdirectorymod.csv;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a comma-separated file whose first line is a header. A field in double quotes may hold
 * commas, and "" inside quotes is one quote. The header and blank lines give no record; each
 * record keeps its 1-based line number in the file.
 */
public class CSVParser implements Closeable {
    private final BufferedReader reader;

    public CSVParser(Path path) throws IOException {
        this.reader = Files.newBufferedReader(path);
    }

    public List<CsvRecord> parse() throws IOException {
        List<CsvRecord> records = new ArrayList<>();
        // Skips the header.
        reader.readLine();
        int lineNumber = 1;
        String line;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            if (!line.isBlank()) {
                records.add(new CsvRecord(lineNumber, parseLine(line)));
            }
        }
        return records;
    }

    private static String[] parseLine(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
