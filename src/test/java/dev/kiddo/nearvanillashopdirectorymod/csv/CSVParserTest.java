/*
 * Checks CSVParser on quoted fields, doubled quotes, blank lines, CRLF endings and line numbers.
 */
package dev.kiddo.nearvanillashopdirectorymod.csv;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class CSVParserTest {

    @Test
    void quotedFieldsEscapedQuotesAndLineNumbers(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("shops.csv"),
                "name,coords\n\"My \"\"Big\"\" Shop\",\"100, 64, -200\",\n\n\"\",plain\r\n");
        try (CSVParser parser = new CSVParser(file)) {
            List<CsvRecord> records = parser.parse();
            assertEquals(2, records.size());
            assertEquals(2, records.get(0).lineNumber());
            assertArrayEquals(new String[]{"My \"Big\" Shop", "100, 64, -200", ""}, records.get(0).fields());
            assertEquals(4, records.get(1).lineNumber());
            assertArrayEquals(new String[]{"", "plain"}, records.get(1).fields());
        }
    }
}
