package br.com.quabelix.dashboardlogmanufatura;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;

public class DashboardLogManufatura {

	public static String ENCODING = "UTF-8";
		
	/**
	 * Lê o diretório de logs e gera arquivos html para cada arquivo log presente no diretório.
	 * E para exibição dos logs é criado um html principal que invoca os htmls gerados para cada log. 
	 * @param args diretório onde estão presentes os arquivos de log
	 */
	public static void main(String[] args) {
        try {
        	// With no argument this throws ArrayIndexOutOfBoundsException, and a path that is not
        	// a readable directory makes listFiles return null; both are only printed by the catch
        	// below.
        	String filePath = args[0];
		    File folder = new File(filePath);
		    File[] listOfFiles = folder.listFiles(); 		    
		    
		    File[] listOfLogsFiles = new File[listOfFiles.length];
		    int indexLogFiles = 0;		    
		    for (int i = 0; i < listOfFiles.length; i++) {
		    	if (listOfFiles[i].isFile() && listOfFiles[i].getName().endsWith(".log")) {		    	
		    		listOfLogsFiles[indexLogFiles] = listOfFiles[i];
		    		indexLogFiles++;
		    	} 
		    }
		    
		    // This check always passes once the array is built; an array with only nulls still
		    // produces a main page with empty content.
		    if(listOfLogsFiles != null && listOfLogsFiles.length > 0) {
		    	writePrincipalHtml(filePath, listOfLogsFiles);
		    }
        } catch (Exception e) {
        	System.out.println(e.getLocalizedMessage());
			e.printStackTrace();
        }
	}

	/**
	 * Faz a leitura do template html, monta a tabela com os dados do arquivo de log enviado por
	 * parâmetro e grava o arquivo html apresentando os dados do log.
	 *  
	 * @param filePath diretório onde está o arquivo log
	 * @param fileName nome do arquivo log
	 * @return ícone que resume o resultado do log
	 * @throws IOException
	 */
	private static String writeHtmlFromLog(String filePath, String fileName) throws IOException {

		boolean primeiraLinha = true;
		
		InputStream stream = DashboardLogManufatura.class.getResourceAsStream("/template/template.html");

		StringBuilder htmlString = new StringBuilder();

        try(BufferedReader reader =  new BufferedReader(new InputStreamReader(stream))) { 
            String line; 
            while ((line = reader.readLine()) != null) {
            	// A blank line is dropped before the first-line check, so the first non-empty
            	// template line is the one skipped.
            	if (line != null && !line.isEmpty()) {
            		if(primeiraLinha) {
            			primeiraLinha = false;
            		} else {
            			htmlString.append(line);
            		}            		
            	}		                
            }		             
        } 

        String contTemplate = htmlString.toString();
        
		File logFile = new File(filePath, fileName);
        
		String table = getTableContent(logFile);
        contTemplate = contTemplate.replace("$table", table);
        
        // Caminho para salvar arquivo HTML
		File newHtmlFile = new File(filePath, fileName.replace(".log", ".html"));

		// Output goes into the same directory as the logs, overwriting any html of the same name.
		FileUtils.writeStringToFile(newHtmlFile, contTemplate, ENCODING);
		
		return iconTitle(table);
	}
	
	/**
	 * Recebe o arquivo de log e escreve a tabela html.
	 *  
	 * @param logFile arquivo de log
	 * @throws IOException
	 */
	private static String getTableContent(File logFile) throws IOException {
		StringBuilder html = new StringBuilder();
		html.append("<table class=\"table-style\">");
		
        // FileReader uses the platform default charset, while the html is written as UTF-8.
        try(BufferedReader br = new BufferedReader(new FileReader(logFile))) {
        	boolean primeiraLinha = true;
        	
        	boolean isOk = false;
        	
            for(String line; (line = br.readLine()) != null; ) {
            	// The first log line is treated as a header and never becomes a row.
            	if(primeiraLinha) {
        			primeiraLinha = false;
        		} else {
        			// A row counts as OK only when the whole line ends with "true"; trailing
        			// spaces or "TRUE" show the red icon.
        			isOk = line.endsWith("true");
        			
        			// The first column is the text before the first ';', or the whole line when
        			// there is none.
        			html.append("<tr><td class=\"font-3\">").append(line.split(";")[0]);
        			html.append("</td><td class=\"cell-style\" align=\"center\">");
            		
            		if(isOk) {
            			html.append("<i class=\"fas fa-check icon-green\" ></i></td></tr>");
            		} else {
            			html.append("<i class=\"fas fa-times icon-red\" ></i></td></tr>");
            		}
        		}
            }
        }
        
        html.append("</table>");
        
        return html.toString(); 
	}

	/*
	 * Gera o html principal do log, ele será apresentado com todos os logs do diretório 
	 */
	private static void writePrincipalHtml(String filePath, File[] listOfLogFiles) throws IOException {

		boolean primeiraLinha = true;
		
		InputStream stream = DashboardLogManufatura.class.getResourceAsStream("/template/templatePrincipal.html");

		StringBuilder htmlTemplate = new StringBuilder();

        try(BufferedReader reader =  new BufferedReader(new InputStreamReader(stream))) { 
            String line; 
            while ((line = reader.readLine()) != null) {
            	// Unlike the per-log template, blank lines are kept here and the literal first
            	// line is skipped, blank or not.
            	if(primeiraLinha) {
        			primeiraLinha = false;
        		} else {
        			htmlTemplate.append(line);
        		}		                
            }		             
        } 

        String contTemplate = htmlTemplate.toString();
        
        String content = getPrincipalContent(filePath, listOfLogFiles);
        contTemplate = contTemplate.replace("$content", content);
        
        // Caminho para salvar arquivo HTML
		File newHtmlFile = new File(filePath, "LogsManufatura.html");

		FileUtils.writeStringToFile(newHtmlFile, contTemplate, ENCODING);
	}

	private static String getPrincipalContent(String filePath, File[] listOfLogFiles) throws IOException {
        StringBuilder str = new StringBuilder();
        String fileName = "";
        String iconTitle = "";
                    
        // Cria div para cada arquivo log, até a primeira posição vazia do array
		for(int i = 0; i < listOfLogFiles.length && listOfLogFiles[i] != null; i++) {
			fileName = listOfLogFiles[i].getName();
			iconTitle = writeHtmlFromLog(filePath, fileName);				
			
			// The loop index i makes the content and icon ids unique, which the toggle call relies
			// on to pair each header with its div.
			str.append("<span class=\"span-style\" onclick=\"toggle('content");
			str.append(i).append("', 'icon").append(i).append("');\">");				
			str.append("<i id=\"icon").append(i).append("\" class=\"fas fa-angle-right\"></i>");
			str.append(fileName).append("</span>");				
			str.append(iconTitle).append("</br></br>");
			str.append("<div id=\"content").append(i).append("\" style=\"display:none;\">");
			str.append("<embed class=\"display-content\" src=\"");
			// replace swaps every ".log" in the name, matching the html file name written in
			// writeHtmlFromLog.
			str.append(fileName.replace(".log", ".html")).append("\">");
			str.append("</div></br>");
		}
				
		return str.toString();
	}
	
	private static String iconTitle(String contentFile) {
		
		String retorno = "";
		
		if(contentFile != null && !contentFile.isEmpty()) {		
			// The summary is read from the generated table markup: both icons give orange, only
			// check gives green, only times gives red, and a table with no rows gives an empty
			// string.
			if(contentFile.contains("fa-check") && contentFile.contains("fa-times")) {
				retorno = "<i class=\"fas fa-exclamation-triangle icon-orange\" ></i>";
				
			} else if(contentFile.contains("fa-check") && !contentFile.contains("fa-times")) {
				retorno = "<i class=\"fas fa-check icon-green\" ></i>";
				
			} else if(!contentFile.contains("fa-check") && contentFile.contains("fa-times")) {
				retorno = "<i class=\"fas fa-times icon-red\" ></i>";
			}
		}
		
		return retorno;		
	}
}
