package lookup;

import entity.Withdrawal;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.QuantityRenderer;

public class WithdrawalDialog extends LookupDialog {

    boolean isPayment;

    public WithdrawalDialog(Frame parent, String customerCode, boolean isPayment, String siteCode, String filter, EntityManager entityManager) {
        super(parent, entityManager);

        this.isPayment = isPayment;
        setTitle("Delivery Receipt List");

        query.append("SELECT withdrawal.WithdrawalID 'S.O ID' ");
        query.append(",withdrawal.WithdrawalNo 'DR #' ");
        query.append(",withdrawalsummary.DeliveryDate 'Date' ");
        query.append(",ItemSpecs 'Item Name' ");
        query.append(",withdrawal.ReleasedQuantity 'Delivered Qty' ");
        //AVAILABLE
        query.append(",IFNULL((SELECT SUM(ReceivedQuantity) FROM receiving JOIN receivingsummary ON receivingsummary.ReceivingNo = receiving.ReceivingNo WHERE ItemCode = item.ItemCode),0)  ");
        query.append("-IFNULL((SELECT SUM(ReleasedQuantity) FROM withdrawal JOIN withdrawalsummary ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo WHERE ItemCode = item.ItemCode AND withdrawalsummary.Status = 'A' AND TypeCode <> 'DR'),0) ");
        query.append("+IFNULL((SELECT SUM(Quantity) FROM withdrawalreturndetail JOIN withdrawal ON withdrawal.WithdrawalID = withdrawalreturndetail.WithdrawalID JOIN withdrawalreturn ON withdrawalreturn.ReturnNo = withdrawalreturndetail.ReturnNo WHERE ItemCode = item.ItemCode),0) 'Stock' ");
        query.append(",withdrawal.Amount 'Amount' ");
        query.append("FROM withdrawal ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = withdrawal.ItemCode ");
        query.append("LEFT JOIN unitofmeasure ");
        query.append("ON item.BuyUnit = unitofmeasure.UnitOfMeasureCode ");
        query.append("JOIN withdrawalsummary ");
        query.append("ON withdrawalsummary.WithdrawalNo = withdrawal.WithdrawalNo ");
        query.append("LEFT JOIN receiving ");
        query.append("ON receiving.ReceivingID = withdrawal.ReceivingID ");
        query.append("WHERE 1 = 1 ");
        query.append("AND withdrawalsummary.TypeCode IN ('DRT') ");
        query.append("AND withdrawalsummary.Status = 'A' ");
        if (customerCode != null) {
            query.append("AND withdrawalsummary.CustomerCode = '").append(customerCode.replaceAll("'", "''")).append("' ");
        }
        if (isPayment) {
            query.append("AND withdrawalsummary.Status = 'A' ");
            query.append("AND withdrawal.Amount - withdrawal.PaidAmount <> 0 ");
        } else {
            query.append("AND ItemGroupCode <> 'DISCOUNT' ");
        }
        if (siteCode != null) {
            query.append("AND SiteCodeDetail = '").append(siteCode.replaceAll("'", "''")).append("' ");
        }
        if (filter != null) {
            query.append(filter);
        }
        query.append("ORDER BY withdrawalsummary.DeliveryDate DESC, ItemDesc, ItemSpecs ");

        entityClass = Withdrawal.class;

        System.out.print(query);
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setMaxWidth(5);
        table.getColumnModel().getColumn(1).setPreferredWidth(150);
        table.getColumnModel().getColumn(2).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(2).setPreferredWidth(150);
        table.getColumnModel().getColumn(3).setPreferredWidth(300);
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());
    }
}
