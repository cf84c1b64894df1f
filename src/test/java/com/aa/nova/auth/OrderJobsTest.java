/*
 * Exercises the order endpoints end to end: order creation with and without recurrence,
 * /updateorderinfo, /updateOrder, the SAP order query and the PDF receipt. Each test seeds
 * customers and products, then queues SAP's calls in the exact order the program makes them. It
 * posts, verifies the mock and checks rows with plain SQL through JdbcTemplate, so stored columns
 * and join keys are seen as written. createOrder builds the order JSON and returns the order
 * number, which the tests use to find the rows.
 */
package com.aa.nova.auth;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.jsonPath;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaProduct;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaOrderDetailRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaProductRepository;
import com.aa.nova.auth.integration.sap.order.model.in.SapOrder;
import com.aa.nova.auth.integration.sap.order.service.OrderService;
import com.jayway.jsonpath.JsonPath;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.web.client.ResponseActions;

class OrderJobsTest extends JobsTestBase {

    @Autowired
    NovaProductRepository products;

    @Autowired
    NovaOrderDetailRepository details;

    @Autowired
    OrderService orderService;

    /** The receipt is written straight to the servlet's stream, so it is read from the running server. */
    @Autowired
    TestRestTemplate http;

    /**
     * Saves a product and returns its generated id. That id is used as productId in items and is
     * expected back in SAP as the string ProductID.
     */
    long product(String name) {
        NovaProduct product = new NovaProduct();
        product.setProductName(name);
        return products.save(product).getProductID();
    }

    /**
     * Each order sent to SAP costs a token fetch on CustomerOrderCollection plus the POST; callers
     * chain SAP's answer.
     */
    ResponseActions expectSapOrder() {
        return expectWrite("CustomerOrderCollection", POST, sapUrl + "CustomerOrderCollection");
    }

    /** Places an order of one of each product with /createorder and answers its order number. */
    String createOrder(String mobile, boolean recurring, long... productIds) throws Exception {
        // Puts a comma before every item but the first. For ids 3 and 4 the array is
        // [{..."productId":3...},{..."productId":4...}], each item with quantity 2 at 5.5 for a
        // total of 11.
        StringBuilder items = new StringBuilder();
        for (long productId : productIds) {
            items.append(items.length() == 0 ? "" : ",").append("{\"productId\":").append(productId)
                    .append(",\"itemQuantity\":2,\"itemUnitPrice\":5.5,\"totalPrice\":11}");
        }
        // Inserts a new city on each call and takes max(id), so the order's address always
        // references an existing sap_city row.
        jdbc.update("insert into sap_city(city) values ('Riyadh')");
        long city = jdbc.queryForObject("select max(id) from sap_city", Long.class);
        String order = "{\"customerMobileNumber\":\"" + mobile + "\",\"recurringOrder\":" + recurring
                + ",\"address\":{\"street\":\"King Fahd Rd\",\"sapCity\":{\"id\":" + city + "}},\"orderItems\":[" + items + "]}";
        // Expects status S and returns data.orderId, which is the order number rather than the row
        // id.
        return JsonPath.read(postJson("/createorder", order, "S").andReturn().getResponse().getContentAsString(), "$.data.orderId");
    }

    @Test
    void createOrderOfTwoItemsIsStoredJoinedAndSentToSap() throws Exception {
        customer("0502000001", "C10", "OBJ10");
        long water = product("Water"), juice = product("Juice");
        // BuyerPartyID must be the customer's SAP id. The items may arrive in any order, each
        // ProductID as a string.
        expectSapOrder().andExpect(jsonPath("$.BuyerPartyID").value("C10"))
                .andExpect(jsonPath("$.CustomerOrderItem.results[*].ProductID").value(containsInAnyOrder(water + "", juice + "")))
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD1\",\"ID\":\"5001\"}"));

        String orderId = createOrder("0502000001", false, water, juice);

        sap.verify();
        // id is the order's row key and orderid is its order number. SAP's ID and ObjectID must be
        // stored as saporderid and sapobjectid.
        Map<String, Object> order = jdbc.queryForMap("select id, addressid, saporderid, sapobjectid from nova_order where orderid=?", orderId);
        assertEquals("5001", order.get("saporderid"));
        assertEquals("ORD1", order.get("sapobjectid"));
        // In nova_order_detail, orderid holds the order's row id and id holds its address id. Both
        // items must be joined to both.
        assertEquals(2, jdbc.queryForObject("select count(*) from nova_order_detail where orderid=? and id=? and productid in (?, ?)",
                Integer.class, order.get("id"), order.get("addressid"), water, juice));
        // The order number must have been recorded exactly once in the sequence table.
        assertEquals(1, jdbc.queryForObject("select count(*) from nova_order_sequence_generator where orderid=?", Integer.class, orderId));

        // Deleting one detail through the repository must remove only that row. The other detail,
        // the order, its address and both products must all remain.
        details.deleteById(jdbc.queryForObject("select min(orderdetailid) from nova_order_detail where orderid=?", Long.class, order.get("id")));
        assertEquals(1, jdbc.queryForObject("select count(*) from nova_order_detail where orderid=? and id=?", Integer.class, order.get("id"), order.get("addressid")));
        assertEquals(1, jdbc.queryForObject("select count(*) from nova_order where id=?", Integer.class, order.get("id")));
        assertEquals(1, jdbc.queryForObject("select count(*) from nova_address where id=?", Integer.class, order.get("addressid")));
        assertEquals(2, jdbc.queryForObject("select count(*) from nova_product where productid in (?, ?)", Integer.class, water, juice));
    }

    @Test
    void recurringOrderGoesUnderTheCustomersServiceFoundOrCreatedAndNeedsASapCustomer() throws Exception {
        long water = product("Water");
        String services = sapUrl + "RecurringOrderServiceCollection";
        customer("0502000002", "C11", "OBJ11");
        // A customer with a SAP id: after the order, the service query finds SVC1. The recurring
        // order is then posted under SVC1 with the sales order ID 5002.
        expectSapOrder().andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD2\",\"ID\":\"5002\"}"));
        // The filter names the customer's SAP id in quotes, with each space encoded as %20.
        sap.expect(requestTo(services + "?$filter=CustomerID%20eq%20'C11'")).andRespond(sapAnswer(HttpStatus.OK, "[{\"ObjectID\":\"SVC1\"}]"));
        expectWrite("RecurringOrderCollection", POST, sapUrl + "RecurringOrderCollection")
                .andExpect(jsonPath("$.ParentObjectID").value("SVC1")).andExpect(jsonPath("$.SalesOrderID").value("5002"))
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"REC1\"}"));
        // The query answers an empty list, so a service is created for C12. The recurring order
        // then goes under its ObjectID, SVC2.
        customer("0502000003", "C12", "OBJ12");
        expectSapOrder().andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD3\",\"ID\":\"5003\"}"));
        sap.expect(requestTo(services + "?$filter=CustomerID%20eq%20'C12'")).andRespond(sapAnswer(HttpStatus.OK, "[]"));
        expectWrite("RecurringOrderServiceCollection", POST, services).andExpect(jsonPath("$.CustomerID").value("C12"))
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"SVC2\"}"));
        expectWrite("RecurringOrderCollection", POST, sapUrl + "RecurringOrderCollection")
                .andExpect(jsonPath("$.ParentObjectID").value("SVC2")).andExpect(jsonPath("$.SalesOrderID").value("5003"))
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"REC2\"}"));
        // A customer without a SAP id: the query is made with the text null and finds nothing.
        // After that, no service or recurring order is sent, only the order.
        customer("0502000004", null, null);
        expectSapOrder().andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD4\",\"ID\":\"5004\"}"));
        sap.expect(requestTo(services + "?$filter=CustomerID%20eq%20'null'")).andRespond(sapAnswer(HttpStatus.OK, "[]"));
        // An unknown mobile number: the order is still sent to SAP, but no service query follows
        // it.
        expectSapOrder().andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD5\",\"ID\":\"5005\"}"));

        createOrder("0502000002", true, water);
        createOrder("0502000003", true, water);
        createOrder("0502000004", true, water);
        // Every call must answer S, and the ordered expectations pin the exact sequence of SAP
        // calls across all four orders.
        createOrder("0502999999", true, water);

        sap.verify();
    }

    @Test
    void updateOrderInfoBuildsTheItemsFromTheDoAndTakesItsOrderNumberFromTheSequence() throws Exception {
        customer("0502000005", "C13", "OBJ13");
        long water = product("Water");
        // Items arrive here as itemId, which must reach SAP as ProductID. The quantity 3 is sent
        // as the string "3".
        expectSapOrder().andExpect(jsonPath("$.CustomerOrderItem.results[0].ProductID").value(water + ""))
                .andExpect(jsonPath("$.CustomerOrderItem.results[0].Quantity").value("3"))
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD5\",\"ID\":\"5005\"}"));

        String answer = postJson("/updateorderinfo", "{\"customerMobileNumber\":\"0502000005\",\"orderItems\":[{\"itemId\":" + water
                + ",\"itemName\":\"Water\",\"itemQuantity\":3,\"itemUnitPrice\":5,\"totalPrice\":15}]}", "S")
                .andReturn().getResponse().getContentAsString();

        sap.verify();
        // The returned order number must appear exactly once in the sequence table.
        String orderId = JsonPath.read(answer, "$.data.orderId");
        assertEquals(1, jdbc.queryForObject("select count(*) from nova_order_sequence_generator where orderid=?", Integer.class, orderId));
    }

    @Test
    void updateOrderWritesTheFieldsNotifiesAndSendsTheStoredItemsToSap() throws Exception {
        customer("0502000006", "C14", "OBJ14");
        long water = product("Water"), juice = product("Juice");
        // Three SAP orders are queued. The first is for createOrder and the second for the first
        // successful update, which must resend both stored items. The third is for the last
        // successful update, and its ObjectID ORD6C is what ends up stored. The refused updates in
        // between must not reach SAP.
        expectSapOrder().andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD6\",\"ID\":\"5006\"}"));
        expectSapOrder().andExpect(jsonPath("$.CustomerOrderItem.results[*].ProductID").value(containsInAnyOrder(water + "", juice + "")))
                .andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD6B\",\"ID\":\"5007\"}"));
        expectSapOrder().andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD6C\",\"ID\":\"5007\"}"));
        String orderId = createOrder("0502000006", false, water, juice);
        // Left without its closing brace so that each call can append its own fields.
        String owner = "{\"customerMobileNumber\":\"0502000006\",\"password\":\"pw\",\"orderId\":\"" + orderId + "\"";
        // A second customer, also with password "pw", who does not own the order.
        customer("0502000008", "C16", "OBJ16");

        postJson("/updateOrder", owner + ",\"orderStatus\":\"DISPATCHED\",\"deliveryPersonName\":\"Khalid\",\"deliveryInvoiceAmmount\":\"22.5\","
                + "\"deliveryDispatchDate\":\"2026-12-12 10:00:00\"}", "S");
        // A wrong password is refused with UNF.
        postJson("/updateOrder", owner.replace("\"pw\"", "\"wrong\"") + ",\"orderStatus\":\"X\"}", "UNF");
        // An unknown order number gives ND.
        postJson("/updateOrder", owner.replace(orderId, "404") + ",\"orderStatus\":\"X\"}", "ND");
        // Another customer's valid credentials give ND, because the order is not theirs.
        postJson("/updateOrder", owner.replace("0502000006", "0502000008") + ",\"orderStatus\":\"X\"}", "ND");
        // Sets only baseRecurringOrderId. The fields written by the first update must survive,
        // since they are checked below.
        postJson("/updateOrder", owner + ",\"baseRecurringOrderId\":\"R1\"}", "S");

        sap.verify();
        Map<String, Object> order = jdbc.queryForMap("select * from nova_order where orderid=?", orderId);
        assertEquals("DISPATCHED", order.get("orderstatus"));
        assertEquals("Khalid", order.get("deliverypersonname"));
        // The invoice amount sent as the string "22.5" is stored as a number.
        assertEquals(22.5, order.get("deliveryinvoiceammount"));
        // The dispatch date string is parsed into a timestamp column.
        assertEquals("2026-12-12 10:00:00.0", order.get("deliverydispatchdate").toString());
        assertEquals("R1", order.get("baserecurringorderid"));
        assertEquals("ORD6C", order.get("sapobjectid"));
        // The DISPATCHED status must have produced exactly one push notification for the order.
        assertEquals(1, jdbc.queryForObject("select count(*) from nova_push_notification where orderid=? and status='DISPATCHED'",
                Integer.class, order.get("id")));
    }

    @Test
    void getAllOrdersFromSapReadsTheCustomersLastOrdersWithTheirItems() {
        // The id C'1 must go out with its quote doubled, as C''1, inside a query for the top 10
        // orders by ID descending.
        sap.expect(requestTo(containsString("$top=10&$orderby=ID%20desc&$filter=BuyerPartyID%20eq%20'C''1'")))
                .andRespond(withSuccess("{\"d\":{\"results\":[{\"ObjectID\":\"O2\",\"ID\":\"2\",\"CustomerOrderItem\":{\"results\":"
                        + "[{\"ProductID\":\"7\",\"Quantity\":\"1\"}]}}]}}", MediaType.APPLICATION_JSON));
        // An answer with no d member must give an empty list rather than fail.
        sap.expect(requestTo(containsString("BuyerPartyID%20eq%20'C2'"))).andRespond(withSuccess("{}", MediaType.APPLICATION_JSON));

        List<SapOrder> orders = orderService.getAllOrdersFromSap("C'1");

        assertEquals("O2", orders.get(0).getObjectId());
        // Each order's items are read from the results list under CustomerOrderItem.
        assertEquals("7", orders.get(0).getCustomerOrderItem().getResults().get(0).getProductID());
        assertTrue(orderService.getAllOrdersFromSap("C2").isEmpty());
    }

    /**
     * Fetches the receipt from the running server, requires a PDF content type and returns the
     * text of its first page.
     */
    String receiptText(String path) throws Exception {
        ResponseEntity<byte[]> receipt = http.getForEntity(path, byte[].class);
        assertEquals(MediaType.APPLICATION_PDF, receipt.getHeaders().getContentType());
        return new PdfTextExtractor(new PdfReader(receipt.getBody())).getTextFromPage(1);
    }

    @Test
    void receiptIsAPdfOfTheCustomersOwnOrderAndNlWhenItCannotBeMade() throws Exception {
        customer("0502000007", "C15", "OBJ15");
        customer("0502000009", "C17", "OBJ17");
        expectSapOrder().andRespond(sapAnswer(HttpStatus.CREATED, "{\"ObjectID\":\"ORD7\",\"ID\":\"5008\"}"));
        String orderId = createOrder("0502000007", false, product("Water"), product("Juice"));
        // The receipt path takes the order's row id, not its order number.
        long id = jdbc.queryForObject("select id from nova_order where orderid=?", Long.class, orderId);

        // The owner's receipt lists the items. Another customer asking for the same id still gets
        // a PDF, but without them.
        assertTrue(receiptText("/downloadReceipt/0502000007/" + id).contains("Juice"));
        assertFalse(receiptText("/downloadReceipt/0502000009/" + id).contains("Juice"));

        // Clearing the address's city leaves the receipt unbuildable, so the answer becomes JSON
        // with status NL instead of a PDF.
        jdbc.update("update nova_address set sapcityid=null where id=(select addressid from nova_order where id=?)", id);
        assertEquals("NL", JsonPath.read(http.getForObject("/downloadReceipt/0502000007/" + id, String.class), "$.status"));
    }
}
