/*
 * Tests run DashboardLogManufatura.main on a temporary folder and check the HTML it writes next to
 * the inputs. Each ".log" file should get its own page with one icon per data row. The main page
 * LogsManufatura.html should list each log with a summary icon and embed that log's page. Other
 * files are ignored, and a missing or absent folder argument writes nothing.
 */
package br.com.quabelix.dashboardlogmanufatura;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DashboardLogManufaturaTest {

	/**
	 * These are the exact icon tags the output must contain, checked with contains, so every space
	 * and quote must match.
	 */
	private static final String GREEN = "<i class=\"fas fa-check icon-green\" ></i>";
	private static final String RED = "<i class=\"fas fa-times icon-red\" ></i>";
	private static final String ORANGE = "<i class=\"fas fa-exclamation-triangle icon-orange\" ></i>";

	@TempDir
	Path dir;

	private void write(String name, String content) throws IOException {
		Files.write(dir.resolve(name), content.getBytes(StandardCharsets.US_ASCII));
	}

	private String read(String name) throws IOException {
		return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
	}

	@Test
	public void writesOnePagePerLogAndTheMainPage() throws IOException {
		// The first line is a header and must not appear in the output. The last field of a row
		// picks the icon: true gives green and false gives red. One row of each makes the log's
		// summary orange.
		write("mixed.log", "Cabecalho;Status\nMotor;ok;true\nEixo;falha;false\n");
		write("ok.log", "Cabecalho;Status\nPainel;true\n");
		write("notas.txt", "Nada;true\n");

		DashboardLogManufatura.main(new String[] { dir.toString() });

		String mixed = read("mixed.html");
		assertTrue(mixed.contains("<td class=\"font-3\">Motor</td><td class=\"cell-style\" align=\"center\">" + GREEN));
		assertTrue(mixed.contains("<td class=\"font-3\">Eixo</td><td class=\"cell-style\" align=\"center\">" + RED));
		assertFalse(mixed.contains("Cabecalho"));
		assertFalse(mixed.contains("$table"));
		// Only ".log" files are processed, so notas.txt gets no page.
		assertFalse(Files.exists(dir.resolve("notas.html")));

		String principal = read("LogsManufatura.html");
		assertTrue(principal.contains("mixed.log</span>" + ORANGE));
		assertTrue(principal.contains("ok.log</span>" + GREEN));
		assertTrue(principal.contains("<embed class=\"display-content\" src=\"mixed.html\">"));
		assertTrue(principal.contains("<embed class=\"display-content\" src=\"ok.html\">"));
		assertFalse(principal.contains("notas"));
		assertFalse(principal.contains("$content"));
		assertTrue(principal.contains("function toggle(contentId, iconId)"));
	}

	@Test
	public void summaryIsRedWhenNoLineIsOkAndEmptyForHeaderOnly() throws IOException {
		// The expected red summary shows that "TRUE" in upper case does not count as an ok row.
		write("falhas.log", "Cabecalho;Status\nMotor;false\nEixo;TRUE\n");
		write("vazio.log", "Cabecalho;Status\n");

		DashboardLogManufatura.main(new String[] { dir.toString() });

		String principal = read("LogsManufatura.html");
		assertTrue(principal.contains("falhas.log</span>" + RED));
		// A header-only log has no data rows, so no icon follows its name before the line break.
		assertTrue(principal.contains("vazio.log</span></br>"));
	}

	@Test
	public void missingOrAbsentFolderWritesNothing() {
		File missing = dir.resolve("naoExiste").toFile();

		assertDoesNotThrow(() -> DashboardLogManufatura.main(new String[0]));
		assertDoesNotThrow(() -> DashboardLogManufatura.main(new String[] { missing.getPath() }));

		assertFalse(missing.exists());
		// The temporary folder stays empty, so not even the main page was written.
		assertArrayEquals(new String[0], dir.toFile().list());
	}
}
