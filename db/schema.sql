-- Creates the local database `trading` (persistence unit PU) and the main database
-- `trading_main` (remotePU, used by common.DataSync), each with a table per entity and the
-- seed rows the code looks up by key. Columns other than keys take NULL (a few amounts take
-- the entities' default of 0): the entities' own getSaveError checks say what a document needs. Run as root: mysql -u root < db/schema.sql
DROP DATABASE IF EXISTS trading;
DROP DATABASE IF EXISTS trading_main;
CREATE DATABASE trading CHARACTER SET utf8mb4;
CREATE DATABASE trading_main CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'trading'@'localhost' IDENTIFIED BY 'trading';
CREATE USER IF NOT EXISTS 'trading'@'127.0.0.1' IDENTIFIED BY 'trading';
GRANT ALL ON trading.* TO 'trading'@'localhost';
GRANT ALL ON trading_main.* TO 'trading'@'localhost';
GRANT ALL ON trading.* TO 'trading'@'127.0.0.1';
GRANT ALL ON trading_main.* TO 'trading'@'127.0.0.1';

USE trading;

CREATE TABLE area (AreaCode VARCHAR(4), Address VARCHAR(45), AreaName VARCHAR(45), CreatedDate DATETIME, CreatedID VARCHAR(15), Logo LONGBLOB, Status CHAR(1), Telephone VARCHAR(45), Tin VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (AreaCode));
CREATE TABLE bank (BankCode VARCHAR(15), AccountName VARCHAR(100), AccountNumber VARCHAR(45), Address VARCHAR(255), BankName VARCHAR(100), Branch VARCHAR(100), ContactPerson VARCHAR(100), CreatedDate DATETIME, CreatedID VARCHAR(15), Status CHAR(1), Telephone VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (BankCode));
CREATE TABLE brand (BrandCode VARCHAR(30), BrandName VARCHAR(45), CreatedDate DATETIME, CreatedID VARCHAR(15), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (BrandCode));
CREATE TABLE commission (CommissionNo VARCHAR(20), CheckDate DATE, CheckNo VARCHAR(45), CommissionDate DATE, CreatedDate DATETIME, CreatedID VARCHAR(15), PaymentType CHAR(1), PrintCount INTEGER, TotalCommission DOUBLE, UpdatedDate DATETIME, UpdatedID VARCHAR(15), BankCode VARCHAR(15), SalesmanCode VARCHAR(15), PRIMARY KEY (CommissionNo));
CREATE TABLE counter (CounterNo VARCHAR(20), Amount DOUBLE, CounterDate DATE, CreatedDate DATETIME, CreatedID VARCHAR(15), DocumentNo VARCHAR(255), PaidAmount DOUBLE, PrintCount INTEGER, Status CHAR(1), Type VARCHAR(4), UpdatedDate DATETIME, UpdatedID VARCHAR(15), AreaCode VARCHAR(4), CustomerCode VARCHAR(45), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), SupplierCode VARCHAR(45), PRIMARY KEY (CounterNo));
CREATE TABLE currency (CurrencyCode VARCHAR(30), CreatedDate DATETIME, CreatedID VARCHAR(15), CurrencyDesc VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (CurrencyCode));
CREATE TABLE customer (CustomerCode VARCHAR(45), AccountName VARCHAR(45), AccountNo VARCHAR(45), Address VARCHAR(255), Branch VARCHAR(45), BusinessCode VARCHAR(45), CellNo VARCHAR(45), ContactPerson VARCHAR(100), CreatedDate DATETIME, CreatedID VARCHAR(15), CreditLimit DOUBLE, CustomerName VARCHAR(100), CustomerRemarks VARCHAR(255), Discount VARCHAR(45), Email VARCHAR(45), FaxNo VARCHAR(45), PhoneNo1 VARCHAR(45), PhoneNo2 VARCHAR(45), PhoneNo3 VARCHAR(45), PhoneNo4 VARCHAR(45), PriceLevel INTEGER, PrintName VARCHAR(100), Status CHAR(1), Tin VARCHAR(45), Type CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), VATNo VARCHAR(45), Vatable TINYINT(1) default 0, AreaCode VARCHAR(4), BankCode VARCHAR(15), CustomerGroupCode VARCHAR(30), ForwarderCode VARCHAR(45), SalesManCode VARCHAR(15), TermCode VARCHAR(15), PRIMARY KEY (CustomerCode));
CREATE TABLE customerdiscount (CustomerDiscountID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Discount VARCHAR(45), ItemClass VARCHAR(100), UpdatedDate DATETIME, UpdatedID VARCHAR(15), CustomerCode VARCHAR(45), ItemGroupCode VARCHAR(15), ItemsubCode VARCHAR(30), PRIMARY KEY (CustomerDiscountID));
CREATE TABLE customergroup (CustomerGroupCode VARCHAR(30), CreatedDate DATETIME, CreatedID VARCHAR(15), CustomerGroupDesc VARCHAR(45), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (CustomerGroupCode));
CREATE TABLE customergroupdiscount (DiscountID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Discount VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), CustomerGroupCode VARCHAR(30), ItemGroupCode VARCHAR(15), PRIMARY KEY (DiscountID));
CREATE TABLE customeritem (CustomerItemID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (CustomerItemID));
CREATE TABLE discount (discountID INTEGER AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Percentage1 FLOAT, Percentage2 FLOAT, Percentage3 FLOAT, Percentage4 FLOAT, Percentage5 FLOAT, UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (discountID));
CREATE TABLE employee (EmployeeCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (EmployeeCode));
CREATE TABLE forward (ForwardNo VARCHAR(20), Address VARCHAR(255), Amount DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), DeliveryDate DATETIME, ForwardDate DATE, PhoneNo1 VARCHAR(45), Remarks VARCHAR(255), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), CustomerCode VARCHAR(45), ForwarderCode VARCHAR(45), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), PRIMARY KEY (ForwardNo));
CREATE TABLE forwarder (ForwarderCode VARCHAR(45), Address VARCHAR(255), ContactPerson VARCHAR(100), CreatedDate DATETIME, CreatedID VARCHAR(15), Email VARCHAR(45), ForwarderName VARCHAR(100), PhoneNo1 VARCHAR(45), PrintName VARCHAR(100), Status CHAR(1), Tin VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (ForwarderCode));
CREATE TABLE hold (HoldID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (HoldID));
CREATE TABLE image (ItemCode VARCHAR(255), CreatedDate DATETIME, CreatedID VARCHAR(15), Image LONGBLOB, UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (ItemCode));
CREATE TABLE item (ItemCode VARCHAR(45), ColorCharge DOUBLE, ControlNo VARCHAR(255), Conversion FLOAT, Cost DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), ItemDesc VARCHAR(100), ItemSpecs VARCHAR(100), Moq DOUBLE, SellingPrice DOUBLE, Status CHAR(1), type CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), BrandCode VARCHAR(30), BuyUnit VARCHAR(15), Currency1 VARCHAR(30), Currency2 VARCHAR(30), ItemGroupCode VARCHAR(15), ItemsubCode VARCHAR(30), UseUnit VARCHAR(15), PRIMARY KEY (ItemCode));
CREATE TABLE itemgroup (ItemGroupCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), Inventory INTEGER, ItemGroupDesc VARCHAR(45), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), SeriesCode VARCHAR(30), PRIMARY KEY (ItemGroupCode));
CREATE TABLE itemgroupdiscount (DiscountID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Discount VARCHAR(45), CustomerState CHAR(30), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ItemGroupCode VARCHAR(15), PRIMARY KEY (DiscountID));
CREATE TABLE itemitem (ItemItemID INTEGER AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Quantity DOUBLE, Seq SMALLINT, UpdatedDate DATETIME, UpdatedID VARCHAR(15), Item1 VARCHAR(45), Item2 VARCHAR(45), PRIMARY KEY (ItemItemID));
CREATE TABLE itemprice (ItemPriceID INTEGER AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), EffectivityDate DATE, Price DOUBLE, Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), discountID INTEGER, ItemCode VARCHAR(45), PRIMARY KEY (ItemPriceID));
CREATE TABLE itemsite (ItemSiteID INTEGER AUTO_INCREMENT NOT NULL, BinNo VARCHAR(255), ItemCode VARCHAR(45), SiteCode VARCHAR(15), PRIMARY KEY (ItemSiteID));
CREATE TABLE itemsub (ItemsubCode VARCHAR(30), CreatedDate DATETIME, CreatedID VARCHAR(15), ItemsubDesc VARCHAR(45), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (ItemsubCode));
CREATE TABLE itemsupplier (ItemSupplierID INTEGER AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Direct1 DOUBLE, Discount VARCHAR(255), Net DOUBLE, Percentage1 FLOAT, Percentage2 FLOAT, Percentage3 FLOAT, Percentage4 FLOAT, Percentage5 FLOAT, Percentage6 FLOAT, Percentage7 FLOAT, Price DOUBLE, PriceDate DATETIME, Remarks VARCHAR(255), Seq SMALLINT, UpdatedDate DATETIME, UpdatedID VARCHAR(15), ItemCode VARCHAR(45), SupplierCode VARCHAR(45), PRIMARY KEY (ItemSupplierID));
CREATE TABLE itemunit (ItemUnitID INTEGER AUTO_INCREMENT NOT NULL, Conversion DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), Direct1 DOUBLE, Discount VARCHAR(45), Net DOUBLE, Percentage1 FLOAT, Percentage2 FLOAT, Percentage3 FLOAT, Percentage4 FLOAT, Percentage5 FLOAT, Percentage6 FLOAT, Percentage7 FLOAT, Price DOUBLE, Remarks VARCHAR(100), Seq INTEGER, Special TINYINT(1) default 0, UpdatedDate DATETIME, UpdatedID VARCHAR(15), ItemCode VARCHAR(45), UnitOfMeasureCode VARCHAR(15), PRIMARY KEY (ItemUnitID));
CREATE TABLE memo (MemoNo VARCHAR(20), Amount DOUBLE, CounterNo VARCHAR(255), CreatedDate DATETIME, CreatedID VARCHAR(15), MemoDate DATE, Paid DOUBLE, PrintCount INTEGER, Remarks VARCHAR(255), UpdatedDate DATETIME, UpdatedID VARCHAR(15), AreaCode VARCHAR(4), CustomerCode VARCHAR(45), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), SupplierCode VARCHAR(45), PRIMARY KEY (MemoNo));
CREATE TABLE payment (PaymentID BIGINT AUTO_INCREMENT NOT NULL, Adjustment DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), PaidAmount DOUBLE, UpdatedDate DATETIME, UpdatedID VARCHAR(15), CounterNo VARCHAR(20), Memo VARCHAR(20), PaymentNo VARCHAR(45), ReceivingNo VARCHAR(45), ReceivingReturn VARCHAR(20), WithdrawalNo VARCHAR(255), WithdrawalReturn VARCHAR(15), PRIMARY KEY (PaymentID));
CREATE TABLE paymentdetails (PaymentDetailsID BIGINT AUTO_INCREMENT NOT NULL, Adjustment DOUBLE, Amount DOUBLE, ApprovedDate DATETIME, CheckNo VARCHAR(45), CreatedDate DATETIME, CreatedID VARCHAR(15), DepositDate DATETIME, PaymentType CHAR(1), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ApprovedBy VARCHAR(255), BankCode VARCHAR(15), PaymentNo VARCHAR(45), PRIMARY KEY (PaymentDetailsID));
CREATE TABLE paymentsummary (PaymentNo VARCHAR(45), Advance DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), DocumentNo VARCHAR(45), PaymentDate DATETIME, Remarks VARCHAR(255), Status CHAR(1), Type CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ApprovedBy VARCHAR(255), AreaCode VARCHAR(4), CustomerCode VARCHAR(45), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), SupplierCode VARCHAR(45), PRIMARY KEY (PaymentNo));
CREATE TABLE payrollhours (PayrollHoursID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (PayrollHoursID));
CREATE TABLE purchasing (PurchasingID BIGINT AUTO_INCREMENT NOT NULL, PrNo VARCHAR(45), Amount DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), DeliveryDate DATETIME, Direct1 DOUBLE, Discount VARCHAR(45), OrderQuantity DOUBLE, Percentage1 FLOAT, Percentage2 FLOAT, Percentage3 FLOAT, Percentage4 FLOAT, Percentage5 FLOAT, Percentage6 FLOAT, Percentage7 FLOAT, Price DOUBLE, ReceivedQuantity DOUBLE, Remarks VARCHAR(255), UpdatedDate DATETIME, UpdatedID VARCHAR(15), CustomerCode VARCHAR(45), ItemCode VARCHAR(45), OrderUnit VARCHAR(15), PurchasingNo VARCHAR(45), ReceiveUnit VARCHAR(15), RequestID BIGINT, PRIMARY KEY (PurchasingID));
CREATE TABLE purchasingsummary (PurchasingNo VARCHAR(45), ApprovedDate DATETIME, CreatedDate DATETIME, CreatedID VARCHAR(15), PrintCount INTEGER, PurchasingDate DATETIME, Remarks VARCHAR(255), Sent TINYINT(1) default 0, Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ApprovedBy VARCHAR(255), AreaCode VARCHAR(4), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), SupplierCode VARCHAR(45), TermCode VARCHAR(15), PRIMARY KEY (PurchasingNo));
CREATE TABLE receiving (ReceivingID BIGINT AUTO_INCREMENT NOT NULL, Amount DOUBLE DEFAULT 0, BatchNo VARCHAR(45), CreatedDate DATETIME, CreatedID VARCHAR(15), CurrentMileage DOUBLE, Direct1 DOUBLE, Discount VARCHAR(45), IssuedQuantity DOUBLE, PaidAmount DOUBLE, Percentage1 FLOAT, Percentage2 FLOAT, Percentage3 FLOAT, Percentage4 FLOAT, Percentage5 FLOAT, Percentage6 FLOAT, Percentage7 FLOAT, Price DOUBLE, ReceivedQuantity DOUBLE, ReturnQuantity DOUBLE, Temp VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), CustomerCode VARCHAR(45), ItemCode VARCHAR(45), MemoNo VARCHAR(20), PurchasingID BIGINT, ReceivingNo VARCHAR(45), ReceivingSite VARCHAR(15), ReceivingUnit VARCHAR(15), PRIMARY KEY (ReceivingID));
CREATE TABLE receivingreturn (ReturnNo VARCHAR(20), Amount DOUBLE, ApprovedDate DATETIME, CounterNo VARCHAR(255), CreatedDate DATETIME, CreatedID VARCHAR(15), PaidAmount DOUBLE, PreparedDate DATETIME, PrintCount INTEGER, Remarks VARCHAR(255), ReturnDate DATETIME, Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ApprovedBy VARCHAR(255), AreaCode VARCHAR(4), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), SupplierCode VARCHAR(45), PRIMARY KEY (ReturnNo));
CREATE TABLE receivingreturndetail (ReceivingReturnDetailID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Quantity DOUBLE, UpdatedDate DATETIME, UpdatedID VARCHAR(15), ReceivingID BIGINT, ReturnNo VARCHAR(20), PRIMARY KEY (ReceivingReturnDetailID));
CREATE TABLE receivingsummary (ReceivingNo VARCHAR(45), ActualReceivedDate DATETIME, ApprovedDate DATETIME, BillOfLading VARCHAR(255), ContainerNo VARCHAR(255), CounterNo VARCHAR(255), CreatedDate DATETIME, CreatedID VARCHAR(15), DeliveryDate DATETIME, DocumentDate DATETIME, PrintAdjustment INTEGER, PrintCount INTEGER, ReceiptNo VARCHAR(45), Remarks VARCHAR(255), Sent TINYINT(1) default 0, ShipDate DATE, Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), Vessel VARCHAR(255), VoyageNo VARCHAR(255), WithVat TINYINT(1) default 0, ApprovedBy VARCHAR(255), AreaCode VARCHAR(4), PreparedBy VARCHAR(255), ReceivedBy VARCHAR(255), ShipperCode VARCHAR(15), SiteCode VARCHAR(15), SupplierCode VARCHAR(45), TermCode VARCHAR(15), TypeCode VARCHAR(15), PRIMARY KEY (ReceivingNo));
CREATE TABLE request (RequestID BIGINT AUTO_INCREMENT NOT NULL, Amount DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), Price DOUBLE, Quantity DOUBLE, Remarks VARCHAR(100), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ItemCode VARCHAR(45), RequestNo VARCHAR(45), PRIMARY KEY (RequestID));
CREATE TABLE requestsummary (RequestNo VARCHAR(45), CreatedDate DATETIME, CreatedID VARCHAR(15), Remarks VARCHAR(255), RequestDate DATETIME, UpdatedDate DATETIME, UpdatedID VARCHAR(15), AreaCode VARCHAR(4), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), PRIMARY KEY (RequestNo));
CREATE TABLE salesman (SalesManCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), SalesManName VARCHAR(100), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (SalesManCode));
CREATE TABLE salesorder (SalesOrderID BIGINT AUTO_INCREMENT NOT NULL, Amount DOUBLE, ColorCharge DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), Direct1 DOUBLE, Discount VARCHAR(45), ItemPrint VARCHAR(255), Net DOUBLE, OrderQuantity DOUBLE, Percentage1 FLOAT, Percentage2 FLOAT, Percentage3 FLOAT, Percentage4 FLOAT, Percentage5 FLOAT, Percentage6 FLOAT, Percentage7 FLOAT, Price DOUBLE, ReceivedQuantity DOUBLE, Remarks VARCHAR(100), Seq INTEGER, UpdatedDate DATETIME, UpdatedID VARCHAR(15), ItemCode VARCHAR(45), SalesOrderNo VARCHAR(45), PRIMARY KEY (SalesOrderID));
CREATE TABLE salesordersummary (SalesOrderNo VARCHAR(45), ApprovedDate DATETIME, CreatedDate DATETIME, CreatedID VARCHAR(15), OrderDate DATETIME, PrintQT INTEGER, PrintSO INTEGER, Remarks VARCHAR(255), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ApprovedBy VARCHAR(255), CustomerCode VARCHAR(45), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), TermCode VARCHAR(15), PRIMARY KEY (SalesOrderNo));
CREATE TABLE series (SeriesCode VARCHAR(30), CreatedDate DATETIME, CreatedID VARCHAR(15), LastSeries BIGINT, SeriesLength INTEGER, UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (SeriesCode));
CREATE TABLE settings (PrimaryKey TINYINT(1) default 0, AccountName VARCHAR(100), CompanyAddress VARCHAR(200), CompanyName VARCHAR(100), CreatedDate DATETIME, CreatedID VARCHAR(15), Email VARCHAR(100), Host VARCHAR(100), Logo LONGBLOB, Password VARCHAR(100), PoRemarks VARCHAR(500), Port INTEGER, Telephone VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (PrimaryKey));
CREATE TABLE shipper (ShipperCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), ShipperName VARCHAR(45), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (ShipperCode));
CREATE TABLE site (SiteCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), SiteName VARCHAR(45), Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (SiteCode));
CREATE TABLE supplier (SupplierCode VARCHAR(45), AccountName VARCHAR(45), AccountNo VARCHAR(45), Address VARCHAR(255), Branch VARCHAR(45), BusinessCode VARCHAR(45), CellNo VARCHAR(45), ContactPerson VARCHAR(100), CreatedDate DATETIME, CreatedID VARCHAR(15), Email VARCHAR(45), FaxNo VARCHAR(45), PhoneNo1 VARCHAR(45), PhoneNo2 VARCHAR(45), PhoneNo3 VARCHAR(45), PhoneNo4 VARCHAR(45), Position VARCHAR(75), Status CHAR(1), SupplierName VARCHAR(100), SupplierRemarks VARCHAR(255), Tin VARCHAR(45), Type CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), VATNo VARCHAR(45), AreaCode VARCHAR(4), BankCode VARCHAR(15), SupplierGroupCode VARCHAR(15), TermCode VARCHAR(15), PRIMARY KEY (SupplierCode));
CREATE TABLE suppliergroup (SupplierGroupCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), Status CHAR(1), SupplierGroupDesc VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (SupplierGroupCode));
CREATE TABLE system (PrimaryKey TINYINT(1) default 0, Version VARCHAR(15), PRIMARY KEY (PrimaryKey));
CREATE TABLE terms (TermCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), NumberOfDays INTEGER, UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (TermCode));
CREATE TABLE transactiontype (TypeCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), Description VARCHAR(45), SeriesCode VARCHAR(15), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (TypeCode));
CREATE TABLE transfer (TransferID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Quantity DOUBLE, UpdatedDate DATETIME, UpdatedID VARCHAR(15), ItemCode VARCHAR(45), TransferNo VARCHAR(45), TransferUnit VARCHAR(15), PRIMARY KEY (TransferID));
CREATE TABLE transfersummary (TransferNo VARCHAR(45), ApprovedDate DATETIME, CreatedDate DATETIME, CreatedID VARCHAR(15), Remarks VARCHAR(100), Sent TINYINT(1) default 0, Status CHAR(1), TransferDate DATETIME, UpdatedDate DATETIME, UpdatedID VARCHAR(15), ApprovedBy VARCHAR(255), PreparedBy VARCHAR(255), SiteCode1 VARCHAR(15), SiteCode2 VARCHAR(15), PRIMARY KEY (TransferNo));
CREATE TABLE unitofmeasure (UnitOfMeasureCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), UnitOfMeasureDesc VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (UnitOfMeasureCode));
CREATE TABLE user (UserCode VARCHAR(255), CreatedDate DATE, CreatedID VARCHAR(255), FirstName VARCHAR(255), LastName VARCHAR(255), MiddleName VARCHAR(255), Password VARCHAR(255), Special TINYINT(1) default 0, Status CHAR(1), UpdatedDate DATE, UpdatedID VARCHAR(255), GroupCode VARCHAR(15), siteCode VARCHAR(15), PRIMARY KEY (UserCode));
CREATE TABLE usergroup (GroupCode VARCHAR(15), CreatedDate DATETIME, CreatedID VARCHAR(15), Description VARCHAR(45), UpdatedDate DATETIME, UpdatedID VARCHAR(15), PRIMARY KEY (GroupCode));
CREATE TABLE withdrawal (WithdrawalID BIGINT AUTO_INCREMENT NOT NULL, ReceivingID BIGINT, Amount DOUBLE, ColorCharge DOUBLE, Commission VARCHAR(255), CommissionAmt DOUBLE, Conversion DOUBLE, CreatedDate DATETIME, CreatedID VARCHAR(15), DeliveredQuantity DOUBLE, Direct1 DOUBLE, Discount VARCHAR(45), Free TINYINT(1) default 0, Memo VARCHAR(100), Net DOUBLE, OriginalQuantity DOUBLE, PaidAmount DOUBLE, Percentage1 FLOAT DEFAULT 0, Percentage2 FLOAT DEFAULT 0, Percentage3 FLOAT DEFAULT 0, Percentage4 FLOAT DEFAULT 0, Percentage5 FLOAT DEFAULT 0, Percentage6 FLOAT DEFAULT 0, Percentage7 FLOAT DEFAULT 0, Price DOUBLE DEFAULT 0, ReceivedQuantity DOUBLE, ReleasedQuantity DOUBLE, Remarks VARCHAR(100), ReturnQuantity DOUBLE, Seq INTEGER, ShowDiscount TINYINT(1) default 0, SONo VARCHAR(255), TEMPID BIGINT, UpdateColorCharge TINYINT(1) default 0, UpdateDiscount TINYINT(1) default 0, UpdatePrice TINYINT(1) default 0, UpdatedDate DATETIME, UpdatedID VARCHAR(15), VariancePercent FLOAT, ItemCode VARCHAR(45), MemoNo VARCHAR(20), SalesOrderID BIGINT, SiteCodeDetail VARCHAR(15), Unit VARCHAR(15), WithdrawalNo VARCHAR(255), PRIMARY KEY (WithdrawalID));
CREATE TABLE withdrawalreturn (ReturnNo VARCHAR(15), Amount DOUBLE, ApprovedDate DATETIME, CounterNo VARCHAR(255), CreatedDate DATETIME, CreatedID VARCHAR(15), DocumentNo VARCHAR(255), PaidAmount DOUBLE, PreparedDate DATETIME, PrintCount INTEGER, Remarks VARCHAR(45), ReturnDate DATETIME, Status CHAR(1), UpdatedDate DATETIME, UpdatedID VARCHAR(15), ApprovedBy VARCHAR(255), AreaCode VARCHAR(4), CustomerCode VARCHAR(45), PreparedBy VARCHAR(255), SiteCode VARCHAR(15), PRIMARY KEY (ReturnNo));
CREATE TABLE withdrawalreturndetail (WithdrawalReturnDetailID BIGINT AUTO_INCREMENT NOT NULL, CreatedDate DATETIME, CreatedID VARCHAR(15), Quantity DOUBLE, UpdatedDate DATETIME, UpdatedID VARCHAR(15), ReturnNo VARCHAR(15), WithdrawalID BIGINT, PRIMARY KEY (WithdrawalReturnDetailID));
CREATE TABLE withdrawalsummary (WithdrawalNo VARCHAR(255), ApprovedDate DATETIME, Area CHAR(1), Arrastre VARCHAR(255), Bale1 VARCHAR(255), Bale2 VARCHAR(255), BillOfLading VARCHAR(255), BLNo VARCHAR(255), CommissionNo VARCHAR(255), CreatedDate DATETIME, CreatedID VARCHAR(15), CustomerDiscount DOUBLE DEFAULT 0, DeliveryDate DATETIME, DeliveryPrint INTEGER, Discount FLOAT, DocumentDate DATETIME, DocumentNo VARCHAR(255), EWT TINYINT(1) default 0, ForwardNo VARCHAR(255), Forwarder VARCHAR(255), Freight DOUBLE, Handling DOUBLE, PONo VARCHAR(255), Remarks VARCHAR(255), RetailPrint INTEGER, ReturnedCopy TINYINT(1) default 0, SalesPrint INTEGER, Sent TINYINT(1) default 0, ShipDate DATE, StatementDate DATE, StatementNo VARCHAR(255), Status CHAR(1), Thru VARCHAR(255), UpdatedDate DATETIME, UpdatedID VARCHAR(15), VanNo VARCHAR(255), Vessel VARCHAR(255), VoyageNo VARCHAR(255), WaybillNo VARCHAR(255), ApprovedBy VARCHAR(255), AreaCode VARCHAR(4), CustomerCode VARCHAR(45), DiscountCode1 VARCHAR(45), DiscountCode2 VARCHAR(45), PreparedBy VARCHAR(255), SalesManCode VARCHAR(15), SiteCode VARCHAR(15), TermCode VARCHAR(15), TypeCode VARCHAR(15), CounterNo VARCHAR(20), PRIMARY KEY (WithdrawalNo));
CREATE TABLE usergroupright (GroupCode VARCHAR(15), Rights VARCHAR(255));

-- seed rows
INSERT INTO site (SiteCode, SiteName, Status, CreatedID, CreatedDate) VALUES ('01', 'Main', 'A', 'admin', NOW());
INSERT INTO area (AreaCode, AreaName, Address, Telephone, Status, CreatedID, CreatedDate) VALUES ('01', 'Main', '', '', 'A', 'admin', NOW());
INSERT INTO usergroup (GroupCode, Description, CreatedID, CreatedDate) VALUES ('ADMIN', 'Administrator', 'admin', NOW());
INSERT INTO user (UserCode, Password, LastName, FirstName, MiddleName, Status, Special, GroupCode, siteCode, CreatedID, CreatedDate) VALUES ('admin', 'admin123', 'Administrator', 'System', '', 'A', 1, 'ADMIN', '01', 'admin', NOW());
INSERT INTO terms (TermCode, NumberOfDays, CreatedID, CreatedDate) VALUES ('CASH', 0, 'admin', NOW());
INSERT INTO unitofmeasure (UnitOfMeasureCode, UnitOfMeasureDesc, CreatedID, CreatedDate) VALUES ('PCS', 'Pieces', 'admin', NOW());
INSERT INTO customer (CustomerCode, CustomerName, PrintName, Type, Status, PriceLevel, Vatable, CreditLimit, Discount, AreaCode, TermCode, CreatedID, CreatedDate) VALUES ('C-0000', 'Cash Customer', 'Cash Customer', 'L', 'A', 0, 0, 0, '', '01', 'CASH', 'admin', NOW());
INSERT INTO series (SeriesCode, SeriesLength, LastSeries, CreatedID, CreatedDate) VALUES ('LC-', 8, 0, 'admin', NOW()), ('IC-', 8, 0, 'admin', NOW()), ('I-', 8, 0, 'admin', NOW()), ('BK-', 8, 0, 'admin', NOW()), ('LS-', 8, 0, 'admin', NOW()), ('IS-', 8, 0, 'admin', NOW()), ('FR-', 8, 0, 'admin', NOW());
INSERT INTO transactiontype (TypeCode, SeriesCode, Description, CreatedID, CreatedDate) VALUES
  ('DR', 'DR', 'Delivery Receipt', 'admin', NOW()), ('DRT', 'DRT', 'Delivery Receipt Trade', 'admin', NOW()),
  ('SI', 'SI', 'Sales Invoice', 'admin', NOW()), ('MN', 'MN', 'Manual Invoice', 'admin', NOW()),
  ('QT', 'QT', 'Quotation', 'admin', NOW()), ('IV', 'IV', 'Invoice', 'admin', NOW()),
  ('WR', 'WR', 'Warehouse Release', 'admin', NOW()), ('Retail', 'RT', 'Retail', 'admin', NOW()),
  ('RR', 'RR', 'Receiving Report', 'admin', NOW()), ('RZ', 'RZ', 'Return to Supplier', 'admin', NOW()),
  ('Voucher', 'VR', 'Voucher', 'admin', NOW()), ('ADJ', 'ADJ', 'Inventory Adjustment', 'admin', NOW()),
  ('CR', 'CR', 'Counter Receipt', 'admin', NOW()), ('VR', 'VR', 'Supplier Voucher', 'admin', NOW()),
  ('STI', 'STI', 'Goods Receipt', 'admin', NOW());
INSERT INTO settings (PrimaryKey, CompanyName, CompanyAddress, Telephone, Port, CreatedID, CreatedDate) VALUES (1, 'Trading Company', '', '', 25, 'admin', NOW());

-- the main database: the same tables and seed rows

CREATE TABLE trading_main.area LIKE trading.area;
CREATE TABLE trading_main.bank LIKE trading.bank;
CREATE TABLE trading_main.brand LIKE trading.brand;
CREATE TABLE trading_main.commission LIKE trading.commission;
CREATE TABLE trading_main.counter LIKE trading.counter;
CREATE TABLE trading_main.currency LIKE trading.currency;
CREATE TABLE trading_main.customer LIKE trading.customer;
CREATE TABLE trading_main.customerdiscount LIKE trading.customerdiscount;
CREATE TABLE trading_main.customergroup LIKE trading.customergroup;
CREATE TABLE trading_main.customergroupdiscount LIKE trading.customergroupdiscount;
CREATE TABLE trading_main.customeritem LIKE trading.customeritem;
CREATE TABLE trading_main.discount LIKE trading.discount;
CREATE TABLE trading_main.employee LIKE trading.employee;
CREATE TABLE trading_main.forward LIKE trading.forward;
CREATE TABLE trading_main.forwarder LIKE trading.forwarder;
CREATE TABLE trading_main.hold LIKE trading.hold;
CREATE TABLE trading_main.image LIKE trading.image;
CREATE TABLE trading_main.item LIKE trading.item;
CREATE TABLE trading_main.itemgroup LIKE trading.itemgroup;
CREATE TABLE trading_main.itemgroupdiscount LIKE trading.itemgroupdiscount;
CREATE TABLE trading_main.itemitem LIKE trading.itemitem;
CREATE TABLE trading_main.itemprice LIKE trading.itemprice;
CREATE TABLE trading_main.itemsite LIKE trading.itemsite;
CREATE TABLE trading_main.itemsub LIKE trading.itemsub;
CREATE TABLE trading_main.itemsupplier LIKE trading.itemsupplier;
CREATE TABLE trading_main.itemunit LIKE trading.itemunit;
CREATE TABLE trading_main.memo LIKE trading.memo;
CREATE TABLE trading_main.payment LIKE trading.payment;
CREATE TABLE trading_main.paymentdetails LIKE trading.paymentdetails;
CREATE TABLE trading_main.paymentsummary LIKE trading.paymentsummary;
CREATE TABLE trading_main.payrollhours LIKE trading.payrollhours;
CREATE TABLE trading_main.purchasing LIKE trading.purchasing;
CREATE TABLE trading_main.purchasingsummary LIKE trading.purchasingsummary;
CREATE TABLE trading_main.receiving LIKE trading.receiving;
CREATE TABLE trading_main.receivingreturn LIKE trading.receivingreturn;
CREATE TABLE trading_main.receivingreturndetail LIKE trading.receivingreturndetail;
CREATE TABLE trading_main.receivingsummary LIKE trading.receivingsummary;
CREATE TABLE trading_main.request LIKE trading.request;
CREATE TABLE trading_main.requestsummary LIKE trading.requestsummary;
CREATE TABLE trading_main.salesman LIKE trading.salesman;
CREATE TABLE trading_main.salesorder LIKE trading.salesorder;
CREATE TABLE trading_main.salesordersummary LIKE trading.salesordersummary;
CREATE TABLE trading_main.series LIKE trading.series;
CREATE TABLE trading_main.settings LIKE trading.settings;
CREATE TABLE trading_main.shipper LIKE trading.shipper;
CREATE TABLE trading_main.site LIKE trading.site;
CREATE TABLE trading_main.supplier LIKE trading.supplier;
CREATE TABLE trading_main.suppliergroup LIKE trading.suppliergroup;
CREATE TABLE trading_main.system LIKE trading.system;
CREATE TABLE trading_main.terms LIKE trading.terms;
CREATE TABLE trading_main.transactiontype LIKE trading.transactiontype;
CREATE TABLE trading_main.transfer LIKE trading.transfer;
CREATE TABLE trading_main.transfersummary LIKE trading.transfersummary;
CREATE TABLE trading_main.unitofmeasure LIKE trading.unitofmeasure;
CREATE TABLE trading_main.user LIKE trading.user;
CREATE TABLE trading_main.usergroup LIKE trading.usergroup;
CREATE TABLE trading_main.withdrawal LIKE trading.withdrawal;
CREATE TABLE trading_main.withdrawalreturn LIKE trading.withdrawalreturn;
CREATE TABLE trading_main.withdrawalreturndetail LIKE trading.withdrawalreturndetail;
CREATE TABLE trading_main.withdrawalsummary LIKE trading.withdrawalsummary;
CREATE TABLE trading_main.usergroupright LIKE trading.usergroupright;
INSERT INTO trading_main.site SELECT * FROM trading.site;
INSERT INTO trading_main.area SELECT * FROM trading.area;
INSERT INTO trading_main.usergroup SELECT * FROM trading.usergroup;
INSERT INTO trading_main.user SELECT * FROM trading.user;
INSERT INTO trading_main.terms SELECT * FROM trading.terms;
INSERT INTO trading_main.unitofmeasure SELECT * FROM trading.unitofmeasure;
INSERT INTO trading_main.customer SELECT * FROM trading.customer;
INSERT INTO trading_main.series SELECT * FROM trading.series;
INSERT INTO trading_main.transactiontype SELECT * FROM trading.transactiontype;
INSERT INTO trading_main.settings SELECT * FROM trading.settings;
