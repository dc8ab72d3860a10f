/*
 * Builds JasperReports output from compiled .jasper files on the classpath under report/ and then
 * shows it in JasperViewPanel, prints it, or writes it to a PDF file. Report data comes from one
 * of two sources: a Swing TableModel wrapped as a data source, or a JDBC connection unwrapped from
 * a JPA EntityManager. Each database-backed worker opens a transaction only when none is active
 * and rolls back only the one it opened, so nothing from the call is committed and a caller's own
 * open transaction stays open. Most public methods put one or more named parameters into a fresh
 * HashMap and pass a fixed report name to a worker. A page limit lets a few of them switch to a
 * variant of the same name with a Full suffix when the first fill runs long.
 */
package common;

import control.JasperViewPanel;

import entity.Site;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Holds only static methods and no fields, so every call builds its own parameter map and report
 * objects and calls share no state.
 */
public class ReportLoader {
    
    public static void loadAsExcel(String counterReport, HashMap hashMap, EntityManager entityManager) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Fills the report from the rows of the table model with an empty parameter map.
     * JRTableModelDataSource matches report field names to the model's column names, so the
     * columns must carry the names the .jasper file declares.
     */
    public static void loadReport(String reportName,TableModel model) throws JRException{
        // The path is resolved by the system class loader, so reportName Hold loads
        // report/Hold.jasper from the classpath root.
        JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
        JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, new HashMap(), new JRTableModelDataSource(model));
        jasperprint.setName(reportName);
        JasperViewPanel.viewReport(jasperprint);
    }
    
    /**
     * Same steps as the two-argument form, but the caller's map supplies the report parameters.
     * The table-model show methods that set a login parameter use this form.
     */
    public static void loadReport(String reportName,TableModel model,HashMap map) throws JRException{
        JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
        JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, map, new JRTableModelDataSource(model));
        jasperprint.setName(reportName);
        JasperViewPanel.viewReport(jasperprint);
    }
    
    /**
     * Database entry point with no page limit. Passing 0 makes the pages > 0 test false, so the
     * Full variant is never loaded from here.
     */
    public static void loadReport(String reportName,HashMap map,EntityManager entityManager) throws JRException{
        loadReport(reportName, map, entityManager, 0);
    }
    
    // pages > 0: switch to the "Full" variant when the filled report exceeds that many pages
    private static void loadReport(String reportName,HashMap map,EntityManager entityManager,int pages) throws JRException{
        // Writes into the caller's map, so after the call that map also holds SUBREPORT_DIR and
        // IS_IGNORE_PAGINATION.
        map.put("SUBREPORT_DIR","report/");
        
        // Records whether this call owns the transaction. If the caller already has one active, it
        // is reused and left open. Otherwise one is begun here and rolled back in the finally
        // block.
        boolean closeEntityManager=false;
        if (!entityManager.getTransaction().isActive()){
            entityManager.getTransaction().begin();
            closeEntityManager=true;
        }
        try {
                
        //load the main report
        JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
        // Sets the XLS cell-type detection property on the report object loaded in memory, which
        // the Excel exporter reads. The .jasper resource itself is not changed.
        jasperreport.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");
        // Feeds the report's own ignore-pagination flag back in as the fill parameter, so the fill
        // paginates as the report was designed. Any value the caller put under this key is
        // overwritten.
        map.put("IS_IGNORE_PAGINATION", jasperreport.isIgnorePagination());
        // The fill runs its queries on the JDBC connection unwrapped from the entity manager,
        // inside the transaction checked above.
        JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   
        
        //load the alternative full version of the report
        if (pages>0 && jasperprint.getPages().size()>pages){
            // Reached only when a positive limit is exceeded. For example, with limit 1 and a
            // first fill of 3 pages, 3 > 1, so reportNameFull.jasper is loaded and filled again
            // with the same map; a 1-page fill keeps the base print. The page count of the Full
            // fill is not checked.
            jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +"Full"+".jasper"));
            jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   
        }
        // The print is named after the base reportName even when the Full variant was filled.
        jasperprint.setName(reportName);
        JasperViewPanel.viewReport(jasperprint);
        } finally {
        if (closeEntityManager){
            // Rolls back rather than commits, on every path including a failed load or fill, so
            // the call leaves no transaction of its own open and commits nothing.
            entityManager.getTransaction().rollback();
        }
        }
    }
    
    /**
     * Same behaviour as loadReport(name, model, map), with the map before the model. showHold uses
     * this order.
     */
    public static void loadReport(String reportName,HashMap map,TableModel model) throws JRException{
        JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
        JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, map, new JRTableModelDataSource(model));
        jasperprint.setName(reportName);
        JasperViewPanel.viewReport(jasperprint);
    }
    
    /**
     * Passes -1. That value is below zero, so it skips both the zero adjustment and the Full
     * check, and the PDF always comes from the base report.
     */
    public static void loadReportAsPDF(String reportName,HashMap map,EntityManager entityManager) throws JRException{
        loadReportAsPDF(reportName, map, entityManager, -1);
    }
    
    private static void loadReportAsPDF(String reportName,HashMap map, EntityManager entityManager,int pages) throws JRException{
        // As in loadReport, the caller's map gains SUBREPORT_DIR. This path does not set
        // IS_IGNORE_PAGINATION or the XLS property.
        map.put("SUBREPORT_DIR","report/");
        // The PDF is written to the JVM temp directory under the report's own name. For example,
        // Payment becomes tmpdir/Payment.pdf, so each export replaces the previous file of that
        // name.
        String temp = System.getProperty("java.io.tmpdir");
        
        boolean closeEntityManager=false;
        if (!entityManager.getTransaction().isActive()){
            entityManager.getTransaction().begin();
            closeEntityManager=true;
        }
        // A limit of 0 is raised to 1, so zero would mean switching to the Full variant once the
        // first fill passes one page. Negative limits are left alone and turn the switch off.
        if (pages==0) pages++;
        
        //load the main report
        JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
        JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   
        
        //load the alternative full version of the report
        if (pages>0 && jasperprint.getPages().size()>pages){
            // Uses the same page test as loadReport. For example, with limit 1, a two-page first
            // fill (2 > 1) is replaced by the reportNameFull fill before export.
            jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +"Full"+".jasper"));
            jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   
        }
        JasperExportManager.exportReportToPdfFile(jasperprint,temp +"/"+reportName+".pdf");
        try {
            // Hands the file to the Windows command shell. Its start command opens the PDF with
            // the program the system associates with .pdf, and this method does not wait for that
            // program.
            new ProcessBuilder("cmd", "/c start "+temp+"/"+reportName+".pdf").start();
        } catch (IOException ex) {
            ex.getMessage();
        }
        // Rolls back the owned transaction only after the export and the viewer launch.
        if (closeEntityManager){
            entityManager.getTransaction().rollback();
        }
    }
    
    /**
     * Fills the base report from the database and returns the exported PDF as a File in the JVM
     * temp directory, named after the report. There is no page limit or Full variant here. The
     * method reaches its return only when the fill and export succeed, because a JRException
     * leaves through the finally block first.
     */
    public static File getPDF(String reportName,HashMap map,EntityManager entityManager) throws JRException{
        File file = null;
        map.put("SUBREPORT_DIR","report/");
        String temp = System.getProperty("java.io.tmpdir");
        
        boolean closeEntityManager=false;
        if (!entityManager.getTransaction().isActive()){
            entityManager.getTransaction().begin();
            closeEntityManager=true;
        }
        try {
        
        //load the main report
        JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
        JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   
        
        JasperExportManager.exportReportToPdfFile(jasperprint,temp +"/"+reportName+".pdf");
        
        // Builds the File from the same path string the export wrote to, so it names the PDF just
        // written.
        file = new File(temp +"/"+reportName+".pdf");
        
        } finally {
        if (closeEntityManager){
            entityManager.getTransaction().rollback();
        }
        }
        
        return file;
    }
    
    /**
     * Follows the same steps as the database loadReport worker, including the XLS property and the
     * ignore-pagination parameter, but sends the print to a printer instead of the viewer. Every
     * caller shown passes 0, so from them the Full variant is never loaded.
     */
    private static void printReportDefault(String reportName,HashMap map,EntityManager entityManager,int pages) throws JRException{
        map.put("SUBREPORT_DIR","report/");
        
        boolean closeEntityManager=false;
        if (!entityManager.getTransaction().isActive()){
            entityManager.getTransaction().begin();
            closeEntityManager=true;
        }
        try {
        
        //load the main report
        JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
        jasperreport.getPropertiesMap().setProperty("net.sf.jasperreports.export.xls.detect.cell.type", "true");
        map.put("IS_IGNORE_PAGINATION", jasperreport.isIgnorePagination());
        JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   
        
        //load the alternative full version of the report
        if (pages>0 && jasperprint.getPages().size()>pages){
            jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +"Full"+".jasper"));
            jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   
        }
        jasperprint.setName(reportName);
        // The false argument skips the print dialog, so the job goes to the default print service
        // without user interaction.
        JasperPrintManager.printReport(jasperprint,false);
        } finally {
        if (closeEntityManager){
            entityManager.getTransaction().rollback();
        }
        }
    }
    
    // exports the report as plain text and sends it to the default printer
    private static void printReportLX300(String reportName,HashMap map,EntityManager entityManager){
        // Declared outside the try so the catch can tell whether this call opened the transaction
        // and must roll it back. Unlike the other workers, this one does not add SUBREPORT_DIR, so
        // the map carries only what the caller put in.
        boolean closeEntityManager=false;
        try {
            if (!entityManager.getTransaction().isActive()){
                entityManager.getTransaction().begin();
                closeEntityManager=true;
            }
            JasperReport jasperreport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/"+ reportName +".jasper"));
            JasperPrint jasperprint = JasperFillManager.fillReport(jasperreport, map, entityManager.unwrap(Connection.class));   

            // A temp file with a unique name receives the text, and getPrinter deletes it after
            // the job is submitted.
            File file = File.createTempFile("temp",".txt");
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperprint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            // The text exporter maps the report's pixel layout onto a character grid, with each
            // character cell 5 units wide and 12 high. For example, a field at x = 50 that is 100
            // units wide starts at column 10 and spans 20 characters.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 12f);
            exporter.exportReport();
            // Printing finishes before the rollback below. A print failure jumps to the catch,
            // which still ends the owned transaction.
            getPrinter(file);
            // Ends the owned transaction here on success. The catch rolls back only while the
            // transaction is still active, so the rollback never runs twice.
            if (closeEntityManager){
                entityManager.getTransaction().rollback();
            }
        } catch (Exception ex) {
            // Every exception, checked or unchecked, stops here. It is logged at SEVERE and the
            // method returns normally, so callers such as printCounter and showDeliverySlipLX300
            // get no exception.
            Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            if (closeEntityManager && entityManager.getTransaction().isActive()){
                entityManager.getTransaction().rollback();
            }
        }
    }
    
    
    /**
     * Streams the file to the default print service and deletes the file once print returns.
     * AUTOSENSE leaves it to the print service to detect the data format from the bytes. The empty
     * attribute set requests no options such as copies or media.
     */
    private static void getPrinter(File file) throws PrintException, FileNotFoundException{
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet(); 
        // lookupDefaultPrintService returns null when no default printer is configured. The next
        // line then throws, and printReportLX300 logs that exception.
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        DocPrintJob job  = printService.createPrintJob();  
        FileInputStream fis = new FileInputStream(file);
        Doc doc = new SimpleDoc(fis, flavor,null);
        job.print(doc, pras);  
        file.delete();
    }
    
    
    /**
     * Any exception from loading or filling, including JRException, ends in the empty catch, and
     * then nothing is shown.
     */
    public static void showPurchaseOrder(String purchasingNo,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", purchasingNo);
            loadReport("PurchaseOrder",map,entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Keys the sales invoice by withdrawalNo, the parameter name several other withdrawal
     * documents below also use.
     */
    public static void showSalesInvoice(String withdrawalNo,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("SalesInvoice",map,entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Limit 1: a consignment receipt that fills to more than one page is shown from
     * ConsignmentReceiptFull instead.
     */
    public static void showConsignmentReceipt(String withdrawalNo,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("ConsignmentReceipt",map,entityManager,1);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Limit 2: a return form of three pages or more switches to ReturnFormFull, while one or two
     * pages keep the base layout.
     */
    public static void showReturnForm(String returnNo,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            loadReport("ReturnForm",map,entityManager,2);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Unlike the acknowledgement receipt, this method lets JRException and IOException reach the
     * caller, including an IOException from reading report/logo.png. The decoded image is passed
     * under the parameter name Logo with a capital L.
     */
    public static void showOfficialReceipt(String receiptNo,EntityManager entityManager) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("receiptNo", receiptNo);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
        loadReport("OfficialReceipt",map,entityManager);
    }
    
    /**
     * Takes the same parameters as the official receipt, but any failure, such as an unreadable
     * logo, ends in the catch.
     */
    public static void showAcknowledgementReceipt(String receiptNo,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", receiptNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("AcknowledgementReceipt",map,entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Runs with no parameters beyond the SUBREPORT_DIR and IS_IGNORE_PAGINATION entries the worker
     * adds.
     */
    public static void showInventoryReport(EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            loadReport("Inventory",map,entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * withdrawalNo here is a List, put into the map unchanged, so a single fill receives the whole
     * set of withdrawal numbers.
     */
    public static void showDeliverySlip(List withdrawalNo,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip",map,entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Uses the same list parameter as showDeliverySlip, but the report is printed as plain text
     * through printReportLX300 instead of being shown.
     */
    public static void showDeliverySlipLX300(List withdrawalNo,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip",map,entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Statement for one customer over a date range. preparedBy is the toString of
     * LoginInfo.getUser(), evaluated before the report loads and inside the try.
     */
    public static void showStatementOfAccount(String customerCode,Date fromDate,Date toDate,EntityManager entityManager){
        try {
            HashMap map = new HashMap();
            map.put("customerCode", customerCode);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            map.put("preparedBy",LoginInfo.getUser().toString());
            loadReport("StatementOfAccount",map,entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Checklist and ReceivingReport take the same receivingNo parameter and differ only in the
     * report file.
     */
    public static void showChecklist(String receivingNo,EntityManager entityManager) throws IOException, JRException{
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);
        loadReport("Checklist",map,entityManager);
    }

    public static void showReceivingReport(String receivingNo,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("receivingNo", receivingNo);
        loadReport("ReceivingReport",map,entityManager);
    }
    
    public static void showTransfers(String transferNo,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("transferNo", transferNo);
        loadReport("Transfer",map,entityManager);
    }
    
    /**
     * Overload by statement number that fills the same StatementOfAccount file as the date-range
     * version above. In each call, the parameters the other version sets are absent from the map.
     */
    public static void showStatementOfAccount(String statementNo,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("statementNo", statementNo);
        loadReport("StatementOfAccount",map,entityManager);
    }
    
    /**
     * AgingNumberOfDays and AgingWithDetails take the same siteCode parameter and differ only in
     * which report file is filled.
     */
    public static void showAging(String siteCode,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        loadReport("AgingNumberOfDays",map,entityManager);
    }
    
    public static void showAgingWithDetails(String siteCode,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        loadReport("AgingWithDetails",map,entityManager);
    }
    
    /**
     * Passes a list of receiving IDs, so labels for all of them come from one fill.
     */
    public static void showLabel(List list,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("receivingID", list);
        loadReport("Label",map,entityManager);
    }
    
    public static void showRequest(String requestNo,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("requestNo", requestNo);
        loadReport("Request",map,entityManager);
    }
    
    /**
     * Catches only JRException, so a runtime exception, such as one from the entity manager, still
     * reaches the caller.
     */
    public static void showMemo(String memoNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);
            loadReport("Memo",map,entityManager);
        } catch (JRException ex) {
        }
    }
    
    public static void showPayment(String paymentNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
            loadReport("Payment",map,entityManager);
        } catch (JRException ex) {
        }
    }
    
    public static void showCounter(String counterNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            loadReport("Counter",map,entityManager);
        } catch (JRException ex) {
        }
    }
    
    /**
     * Catches Exception, so an IOException from reading the logo ends here as well as a
     * JRException.
     */
    public static void showPayslip(String payrollNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("payrollNo", payrollNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("Payslip",map,entityManager);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
    
    /**
     * Fills from the rows of the caller's table model with an empty parameter map.
     */
    public static void showHold(TableModel model) throws JRException{
        loadReport("Hold",new HashMap(),model);
    }
    
    /**
     * bankCode selects the report file, so each bank's check layout is loaded from report/ plus
     * the bank code plus .jasper. The numeric amount and the text from
     * NumberToWordsConverter.convert go in as separate parameters.
     */
    public static void showCheck(String bankCode,String supplierName,Date date,Double amount,final EntityManager entityManager) throws IOException, JRException{
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        loadReport(bankCode,map,entityManager);
    }
    
    public static void showCheckVoucher(String counterNo,final EntityManager entityManager) throws IOException, JRException{
        HashMap map = new HashMap();
        map.put("counterNo",counterNo);
        loadReport("CheckVoucher",map,entityManager);
    }
    
    public static void showPaymentReceipt(String paymentNo,final EntityManager entityManager) throws IOException, JRException{
        HashMap map = new HashMap();
        map.put("paymentNo",paymentNo);
        loadReport("PaymentReceipt",map,entityManager);
    }
    
    /**
     * start and end are boxed to Integer as map values and passed as given, with no check that
     * start <= end.
     */
    public static void showWinners(String raffleNo, int start, int end, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("raffleNo", raffleNo);
        map.put("start", start);
        map.put("end", end);
        loadReport("Winners",map,entityManager);
    }
    
    /**
     * These parameter names start with capitals, StartDate and EndDate. Jasper parameter names are
     * case-sensitive, so they must match the report's declarations exactly.
     */
    public static void showDailySummary(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate",startDate);
            map.put("EndDate",endDate);
            loadReport("DailySummary", map,entityManager);
        } catch (JRException e) {
        }
    }
    
    /**
     * On a failed fill, prints only the exception message to standard output.
     */
    public static void showMonthlySalesSummary(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            loadReport("SalesReport", map, entityManager);
        } catch (JRException ex) {
            System.out.print(ex.getMessage());
        }
    }
    
    public static void showPurchasesSummary(Date startDate, Date endDate,String supplier, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate",startDate);
            map.put("EndDate",endDate);
            map.put("Supplier",supplier);
            loadReport("PurchasesSummary", map, entityManager);
        } catch (JRException e) {
        }
    }
    
    /**
     * Prints CounterSub as plain text through printReportLX300. That worker handles its own
     * failures, so this method has no try block and declares no exceptions.
     */
    public static void printCounter(String counterNo,Site site,EntityManager entityManager){
        HashMap map = new HashMap();
        map.put("counterNo", counterNo);
      printReportLX300("CounterSub", map, entityManager);
  }
    
  /**
   * Shows the same CounterSub report in the viewer, with the same counterNo parameter as
   * printCounter.
   */
  public static void showCounter(String counterNo,Site site,EntityManager entityManager) throws JRException{
      HashMap map = new HashMap();
      map.put("counterNo", counterNo);
        loadReport("CounterSub", map, entityManager);
    }

    /**
     * Sends Forwarder to the default printer without a dialog. Limit 0 keeps the base layout.
     */
    public static void printForwarder(String forwardNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("forwardNo", forwardNo);
            printReportDefault("Forwarder", map, entityManager, 0);
        } catch (Exception ex) {
        }
      }
    
    public static void showForwarder(String forwardNo,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("forwardNo", forwardNo);
        loadReport("Forwarder", map, entityManager);
    }
    
    /**
     * Picks the report by the prefix of the document number. For example, DR1001 fills
     * DeliveryReceipt, IS1001 fills ProductionIssuance, and anything else, such as SO1001, fills
     * Quotation. The logo key is lower-case logo here. A null withdrawalNo throws at startsWith,
     * before any report loads, and only JRException is caught.
     */
    public static void showDeliveryReceipt(String withdrawalNo,final EntityManager entityManager) throws IOException{
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            if (withdrawalNo.startsWith("DR")){
                loadReport("DeliveryReceipt",map, entityManager);
            } else if (withdrawalNo.startsWith("IS")){
                loadReport("ProductionIssuance",map, entityManager);
            } else {
                loadReport("Quotation",map, entityManager);
            }
        } catch (JRException ex) {
        }
    }
    
    /**
     * Puts the sales order number under the withdrawalNo key, the same key showDeliveryReceipt
     * uses when it falls back to Quotation.
     */
    public static void showQuotation(String salesOrderNo,final EntityManager entityManager) throws IOException{
        System.out.println(salesOrderNo);
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", salesOrderNo);
            loadReport("Quotation",map, entityManager);
        } catch (JRException ex) {
        }
    }
    
    /**
     * Keys SalesOrder by salesOrderNo, whereas Quotation reads the same kind of number as
     * withdrawalNo.
     */
    public static void showSalesOrder(String salesOrderNo,final EntityManager entityManager) throws IOException{
        System.out.println(salesOrderNo);
        try {
            HashMap map = new HashMap();
            map.put("salesOrderNo", salesOrderNo);
            loadReport("SalesOrder",map, entityManager);
        } catch (JRException ex) {
        }
    }
    
    /**
     * Limit 1: a commission that fills to more than one page switches to CommissionFull.
     */
    public static void showCommission(String commissionNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("commissionNo", commissionNo);
            loadReport("Commission",map,entityManager,1);
        } catch (JRException ex) {
        }
    }
    
    /**
     * Limit 2, as for ReturnForm: three or more pages switch to ReturnToSupplierFull.
     */
    public static void showReturnToSupplier(String returnNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", returnNo);
            loadReport("ReturnToSupplier",map,entityManager,2);
        } catch (Exception ex) {
        }
    }
    
    public static void showMemoReceiving(String memoNo,EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);
            loadReport("MemoReceiving",map,entityManager);
        } catch (JRException ex) {
        }
    }
    
    /**
     * The warehouse slip comes in three report files: WarehouseSlip, WarehouseSlipWOPrice and
     * WarehouseSlipPriceOnly. Each has a show method for the viewer and a print method for the
     * default printer, all keyed by withdrawalNo.
     */
    public static void showWarehouseSlip(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("WarehouseSlip", map, entityManager);
        } catch (Exception ex) {
        }
      }
    
    /**
     * Print counterpart of showWarehouseSlip. Exceptions from printReportDefault end in the empty
     * catch.
     */
    public static void printWarehouseSlip(String withdrawalNo,EntityManager entityManager) {
        try {
          HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportDefault("WarehouseSlip", map, entityManager, 0);
        } catch (Exception ex) {
        }
      }
    
    public static void showWarehouseSlipWOPrice(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("WarehouseSlipWOPrice", map, entityManager);
        } catch (Exception ex) {
        }
    }
    
    public static void printWarehouseSlipWOPrice(String withdrawalNo,EntityManager entityManager) {
        try {
          HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportDefault("WarehouseSlipWOPrice", map, entityManager, 0);
        } catch (Exception ex) {
        }
      }
    
    public static void showWarehouseSlipPriceOnly(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("WarehouseSlipPriceOnly", map, entityManager);
        } catch (Exception ex) {
        }
    }
    
    public static void printWarehouseSlipPriceOnly(String withdrawalNo,EntityManager entityManager) {
        try {
          HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportDefault("WarehouseSlipPriceOnly", map, entityManager, 0);
        } catch (Exception ex) {
        }
      }
    
    /**
     * PFGI and FITC follow the same pairing of show and print methods as the warehouse slips.
     */
    public static void showPFGI(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("PFGI", map, entityManager);
        } catch (Exception ex) {
        }
    }
    
    public static void printPFGI(String withdrawalNo,EntityManager entityManager) {
        try {
          HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportDefault("PFGI", map, entityManager, 0);
        } catch (Exception ex) {
        }
      }
    
    public static void showFITC(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("FITC", map, entityManager);
        } catch (Exception ex) {
        }
    }
    
    public static void printFITC(String withdrawalNo,EntityManager entityManager) {
        try {
          HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportDefault("FITC", map, entityManager, 0);
        } catch (Exception ex) {
        }
      }
    
    /**
     * Picks the logo image by areaCode: FN, FI, PF and NE each read their own image from report/.
     * areaCode must not be null, because equals is called on it. If reading an image throws an
     * IOException, it is logged, the map gets no logo, and SOA is still filled.
     */
    public static void showSOA(String counterNo,Site site,String areaCode,EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("counterNo", counterNo);
        if (areaCode.equals("FN")){
            try {
                map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/fortuneNet.jpg")));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (areaCode.equals("FI")){
            try {
                map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/fitc.jpg")));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (areaCode.equals("PF")){
            try {
                map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/philfish.jpg")));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (areaCode.equals("NE")){
            try {
                map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/nettex.jpg")));
            } catch (IOException ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            try {
                // Any other area code reads the bare report resource. This branch catches every
                // Exception, not just IOException, so whatever fails is logged and the fill goes
                // ahead.
                map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report")));
            } catch (Exception ex) {
                Logger.getLogger(ReportLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        loadReport("SOA", map, entityManager);
      }
      
    /**
     * SOAList takes only counterNo.
     */
    public static void showSOAList(String counterNo,Site site,EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("counterNo", counterNo);
        loadReport("SOAList", map, entityManager);
      }
    
    /**
     * Passes both codes as given, and failures of any kind end in the empty catch.
     */
    public static void showOpenReport(String customerCode,String itemgroupCode,EntityManager entityManager) throws IOException{
        try {
            HashMap map = new HashMap();
            map.put("customerCode", customerCode);
            map.put("itemgroupCode", itemgroupCode);
            loadReport("OpenReport",map, entityManager);
        } catch (Exception ex) {
        }
    }
    
    /**
     * The table-model reports from here on carry the user name under login and take their rows
     * from the caller's model. They go through the overload that puts the model before the map.
     */
    public static void showCustomerGPM(String user,TableModel model) throws JRException{
        HashMap map = new HashMap();
        map.put("login",user);
        loadReport("CustomerGPM",model,map);
    }
    
    public static void showDeliveryWaybill(String user,TableModel model) throws JRException{
        HashMap map = new HashMap();
        map.put("login",user);
        loadReport("DeliveredWaybill",model,map);
    }
    
    public static void showDailyDelivery(String user,TableModel model) throws JRException{
        HashMap map = new HashMap();
        map.put("login",user);
        // The report name contains a space, so the resource loaded is report/Daily
        // Delivery.jasper.
        loadReport("Daily Delivery",model,map);
    }
    
    public static void showPendingPerCustomer(String user,TableModel model) throws JRException{
        HashMap map = new HashMap();
        map.put("login",user);
        loadReport("PendingPerCustomer",model,map);
    }
    
    public static void showPendingReport(String user,TableModel model) throws JRException{
        HashMap map = new HashMap();
        map.put("login",user);
        loadReport("PendingReport",model,map);
    }
    
    public static void showPendingPerItem(String user,TableModel model) throws JRException{
        HashMap map = new HashMap();
        map.put("login",user);
        loadReport("PendingPerItem",model,map);
    }
    
    /**
     * CounterItemClass, CounterItemClass1 and CounterWaybill are three database reports, each
     * keyed by counterNo.
     */
    public static void showCounterItemClass(String counterNo,Site site,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("counterNo",counterNo);
        loadReport("CounterItemClass",map,entityManager);
    }
    
    public static void showCounterItemClass1(String counterNo,Site site,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("counterNo",counterNo);
        loadReport("CounterItemClass1",map,entityManager);
    }
    
    public static void showCounterWayBill(String counterNo,Site site,EntityManager entityManager) throws JRException{
        HashMap map = new HashMap();
        map.put("counterNo",counterNo);
        loadReport("CounterWaybill",map,entityManager);
    }
}
