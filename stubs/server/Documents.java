// Replacement backend (stubs/server): stands in for the backend's OCR and document services: text recognition by
// Debian's tesseract (chi_sim + eng), images to PDF (PDFBox), OCR text to Word and Excel (Apache POI), and the
// generated images that data.json names.
package server;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class Documents {

    private Documents() {
    }

    /** The text lines tesseract reads in an image, without empty lines. */
    static List<String> ocr(byte[] image) throws IOException, InterruptedException {
        Path in = Files.createTempFile("ocr", ".img");
        try {
            Files.write(in, image);
            ProcessBuilder builder = new ProcessBuilder("tesseract", in.toString(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD);
            // one thread: OpenMP's spinning threads make a busy machine take longer than the app's 10 s timeout
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = builder.start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed");
            }
            List<String> lines = new ArrayList<>();
            for (String line : text.split("\n")) {
                // tesseract puts spaces between Chinese characters
                line = line.replaceAll("(?<=[\\u4e00-\\u9fff\\u3000-\\u303f\\uff00-\\uffef]) (?=[\\u4e00-\\u9fff\\u3000-\\u303f\\uff00-\\uffef])", "").trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } finally {
            Files.deleteIfExists(in);
        }
    }

    /** One page per image, each page the size of its image. */
    static byte[] pdf(List<byte[]> images) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (byte[] image : images) {
                PDImageXObject picture = PDImageXObject.createFromByteArray(document, image, "image");
                PDPage page = new PDPage(new PDRectangle(picture.getWidth(), picture.getHeight()));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(picture, 0, 0);
                }
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    /** A Word document: the lines of each image as paragraphs, a page per image. */
    static byte[] docx(List<List<String>> pages) throws IOException {
        try (XWPFDocument document = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages.size(); i++) {
                for (String line : pages.get(i)) {
                    document.createParagraph().createRun().setText(line);
                }
                if (i < pages.size() - 1) {
                    XWPFRun run = document.createParagraph().createRun();
                    run.addBreak(BreakType.PAGE);
                }
            }
            document.write(out);
            return out.toByteArray();
        }
    }

    /** An Excel workbook: a sheet per image, a row per line, cells split where the line has wide gaps. */
    static byte[] xlsx(List<List<String>> pages) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages.size(); i++) {
                XSSFSheet sheet = workbook.createSheet("图片" + (i + 1));
                List<String> lines = pages.get(i);
                for (int r = 0; r < lines.size(); r++) {
                    String[] cells = lines.get(r).split("\\t|\\s{2,}|\\|");
                    XSSFRow row = sheet.createRow(r);
                    for (int c = 0; c < cells.length; c++) {
                        row.createCell(c).setCellValue(cells[c].trim());
                    }
                }
            }
            workbook.write(out);
            return out.toByteArray();
        }
    }

    /** A PNG of one colour (#RRGGBB), for the images data.json names. */
    static byte[] png(String color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
