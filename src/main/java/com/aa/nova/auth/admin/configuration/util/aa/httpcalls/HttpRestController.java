/*
 * Exposes JSON POST endpoints that create and update customer orders and register or update
 * customer profiles, each saving to the local repositories first and then passing the change to
 * SAP through the customer, order and recurring-order services. Order ids come from
 * util.generateOrderId, seeded by the sequence repository's max id for the current date, and both
 * order-creating endpoints write a sequence row so a later call sees a higher value. Every
 * endpoint answers HTTP 200, and the outcome is carried only in the JsonResponse built by UtilWS:
 * S for success, NL for a caught exception, UNF when the mobile number and password match no
 * profile, and ND when updateOrder finds nothing to change. Where a SAP call returns ids, the
 * entity is saved a second time so the stored row carries them.
 */
package com.aa.nova.auth.admin.configuration.util.aa.httpcalls;

import com.aa.nova.auth.admin.configuration.util.DateUtil;
import com.aa.nova.auth.admin.configuration.util.IntegrationLogUtil;
import com.aa.nova.auth.admin.configuration.util.NotificationUtil;
import com.aa.nova.auth.admin.configuration.util.Util;
import com.aa.nova.auth.admin.configuration.util.UtilWS;
import com.aa.nova.auth.admin.configuration.util.aa.dos.NovaOrderDO;
import com.aa.nova.auth.admin.configuration.util.aa.endpoint.pojo.NovaCustomerProfileEp;
import com.aa.nova.auth.admin.configuration.util.aa.endpoint.pojo.service.PojoOperatoinService;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCity;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaImage;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrderDetail;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrderSequenceGenertor;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaPushNotification;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaCityRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaCustomerProfileRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaOrderRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaOrderSequenceGeneratorRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaProductPackageRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaPushNotificationRepositroy;
import com.aa.nova.auth.common.classes.Constants;
import com.aa.nova.auth.common.vo.JsonResponse;
import com.aa.nova.auth.integration.sap.customer.model.output.CustomerDetails;
import com.aa.nova.auth.integration.sap.customer.service.CustomerService;
import com.aa.nova.auth.integration.sap.order.model.creation.out.SapOrderOut;
import com.aa.nova.auth.integration.sap.order.service.OrderService;
import com.aa.nova.auth.integration.sap.recurringorder.model.check.get.SapRecurringOrderCheck;
import com.aa.nova.auth.integration.sap.recurringorder.model.creation.out.SapRecurringOrderOut;
import com.aa.nova.auth.integration.sap.recurringorder.service.RecurringOrderService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import static com.aa.nova.auth.common.classes.Constants.NEW_ORDER_STATUS;
import static com.aa.nova.auth.common.classes.Constants.WS_NODATA_FOUND;
import static com.aa.nova.auth.common.classes.Constants.WS_NULL;
import static com.aa.nova.auth.common.classes.Constants.WS_Success;

/**
 * Spring REST controller. The methods declared synchronized share this instance's monitor, so
 * createorder, updateorderinfo, updateUser and registerUser run one at a time per controller
 * instance, while registerCustomerToNovaServer and updateOrder do not take that lock.
 */
@RestController
public class HttpRestController {

    private static final Logger log = LoggerFactory.getLogger(HttpRestController.class);

    @Autowired
    HttpUtil httpUtil;

    @Autowired
    PojoOperatoinService pojoOperationService;

    @Autowired
    Util util;

    @Autowired
    NovaOrderRepository novaOrderRepository;

    @Autowired
    NovaCityRepository novaCityRepository;

    @Autowired
    NovaPushNotificationRepositroy novaPushNotificatationReposity;

    @Autowired
    NovaCustomerProfileRepository novaCustomerProfileRepository;

    @Autowired
    NovaProductPackageRepository novaProductPackageRepository;

    @Autowired
    DateUtil dateUtil;

    @Autowired
    IntegrationLogUtil integrationUtil;

    @Autowired
    NovaOrderSequenceGeneratorRepository novaOrderSequenceGeneratorRepository;

    @Autowired
    NotificationUtil notificationUtil;

    @Autowired
    private CustomerService customerService;

    @Autowired
    private OrderService sapOrderService;

    @Autowired
    private RecurringOrderService sapRecurringOrderService;

    /**
     * Read only to log the nova.server and nova.createOrder properties after an order is created.
     */
    @Autowired
    Environment env;

    /**
     * Creates an order by assigning a generated order id, stamping NEW_ORDER_STATUS and the
     * creation time, saving it locally, sending it to SAP, storing SAP's object id and order id on
     * it, and saving again. The response carries the order from the second save. The local save
     * comes first, so an SAP failure leaves the order stored without SAP ids while the caller gets
     * NL.
     */
    @RequestMapping(value = "/createorder", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    public synchronized ResponseEntity<?> createOrder(@RequestBody NovaOrder novaorder, HttpServletRequest httpRequest) {
        long lastSequenceId = 0;
        // Nested block on the same monitor the synchronized method already holds; the id generated
        // below is built from the value read here.
        synchronized (this) {
            log.info("Query Date: {}", new Date());
            lastSequenceId = novaOrderSequenceGeneratorRepository.getMaxId(new Date());
        }
        // Zero from the repository means there is no seed, so 1000 is used. This matches the
        // finally block, which stores 1001 in that case: a first call generates from 1000 and
        // records 1001.
        if (lastSequenceId == 0)
            lastSequenceId = 1000;
        String orderId = util.generateOrderId(lastSequenceId);

        JsonResponse response = null;
        SapOrderOut orderDetails = null;
        NovaCustomerProfile novaCustomerProfile = null;
        try {
            novaorder.setOrderId(orderId);

            // Formats the order date with a millisecond-and-zone pattern in the JVM's default
            // zone, then parses that text back into the Date that replaces the incoming one. A
            // parse failure throws and ends in NL.
            if (novaorder.getOrderDate() != null) {
                String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS zzz";
                SimpleDateFormat sdf = new SimpleDateFormat(ISO_FORMAT);
                String utcdate = sdf.format(novaorder.getOrderDate());
                novaorder.setOrderDate(sdf.parse(utcdate));
                System.out.println(novaorder.getOrderDate());
            }
            novaorder.setOrderStatus(NEW_ORDER_STATUS);
            novaorder.setCreationMoment(new Date());
            NovaOrder novaOrderFromServer = null;
            log.info("Going to save order in our local DB order id is =" + novaorder.getOrderId());
            // The profile is looked up by the order's mobile number. A null profile is passed
            // straight to saveOrder and also skips the recurring-order step after the try.
            novaCustomerProfile = novaCustomerProfileRepository.findByMobileNo(novaorder.getCustomerMobileNumber());
            novaOrderFromServer = pojoOperationService.saveOrder(novaorder, novaCustomerProfile);
            log.info("after save order in our local DB order id is =" + novaorder.getOrderId());

            // orderDetails is assigned as soon as SAP answers. An exception in the setters or in
            // the second save therefore still leaves it non-null for the recurring check after the
            // try.
            orderDetails = sapOrderService.createOrder(novaorder);
            novaorder.setSapObjectId(orderDetails.getObjectId());
            novaorder.setSapOrderId(orderDetails.getId());
            novaOrderFromServer = pojoOperationService.saveOrder(novaorder, novaCustomerProfile);

            log.info(String.valueOf(orderDetails));
            log.info(" nova Server get {} ", env.getProperty("nova.server"));
            log.info("  apiURL {}", env.getProperty("nova.createOrder"));

            // On success, the payload is the order returned by the second local save, which
            // carries the SAP ids.
            response = UtilWS.getRequesRespone(WS_Success, "S", novaOrderFromServer);
        } catch (Exception e) {
            response = UtilWS.getRequesRespone(WS_NULL, "NL", null);
            log.info("Create order response code in null state in exception =>>>" + response.getCode());
            e.printStackTrace();
        } finally {
            // Record the generated order id in the sequence table, whatever the outcome
            try {
                // The max is fetched again rather than reusing lastSequenceId, and max+1 is
                // stored: a max of 1005 gives custId 1006, and zero gives 1001. The row is written
                // even when order creation failed, so the sequence still advances. A failure here
                // is only logged and never changes the response.
                NovaOrderSequenceGenertor novaSeqGen = new NovaOrderSequenceGenertor();
                Long id = novaOrderSequenceGeneratorRepository.getMaxId(new Date());
                if (id != 0) {
                    novaSeqGen.setCustId(id + 1);
                } else {
                    novaSeqGen.setCustId(1001L);
                }
                log.info("Nova Sequence generator custId: " + novaSeqGen.getCustId());
                novaSeqGen.setOrderid(novaorder.getOrderId());
                novaSeqGen.setCreationdate(new Date());
                novaOrderSequenceGeneratorRepository.save(novaSeqGen);
            } catch (Exception ex) {
                log.info("Flushing in exception....");
                log.info("Exception: {}", ex.getMessage());
            }
        }

        //Create recurring order
        if(novaorder.isRecurringOrder() && orderDetails != null && novaCustomerProfile != null){

            // Runs only for recurring orders that reached SAP with a known profile. It sits
            // outside the try, so an exception thrown here leaves the method instead of becoming
            // an NL response. An existing recurring service is reused when the check returns one;
            // otherwise one is created, and if creation also returns null only a log line is
            // written. The recurring result is logged but never added to the response.
            SapRecurringOrderCheck sapRecurringOrderCheck = sapRecurringOrderService.checkRecurringOrderService(novaCustomerProfile);
            if(sapRecurringOrderCheck!=null){
                SapRecurringOrderOut recurringOrderDetails = sapRecurringOrderService.createRecurringOrder(novaorder,orderDetails.getId(),sapRecurringOrderCheck);
                log.info("recurringOrderDetails {} ", String.valueOf(recurringOrderDetails));
            }
            else{
                sapRecurringOrderCheck = sapRecurringOrderService.createRecurringOrderService(novaCustomerProfile);
                if(sapRecurringOrderCheck!=null){
                    SapRecurringOrderOut recurringOrderDetails = sapRecurringOrderService.createRecurringOrder(novaorder,orderDetails.getId(),sapRecurringOrderCheck);
                    log.info("recurringOrderDetails {} ", String.valueOf(recurringOrderDetails));
                }
                else{
                    log.info("recurring service not implemented for user {} ", novaCustomerProfile.getMobileNumber());
                }

            }
        }

        return ResponseEntity.ok(response);

    }




    /**
     * Builds a fresh NovaOrder from the NovaOrderDO, copying profile, address, mobile number,
     * totals and each item, with the order date and creation time set to now. It then saves
     * locally, sends the order to SAP and saves again with SAP's object id. Unlike createorder, it
     * stores only the SAP object id, not the SAP order id, and it has no recurring-order step.
     */
    @RequestMapping(value = "/updateorderinfo", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    public synchronized ResponseEntity<?> updateorderinfo(@RequestBody NovaOrderDO novaOrderDO, HttpServletRequest httpRequest) {

        JsonResponse response = null;
        try {
            log.info("inside update order info webservice");
            long lastSequenceId = 0;
            synchronized (this) {
                lastSequenceId = novaOrderSequenceGeneratorRepository.getMaxId(new Date());
            }
            if (lastSequenceId == 0)
                lastSequenceId = 1000;
            String orderId = util.generateOrderId(lastSequenceId);

            NovaOrder novaOrder = new NovaOrder();
            novaOrder.setOrderId(orderId);
            // The sequence row is saved before the order is built, with custId set to
            // lastSequenceId+1 (a seed of 1000 gives 1001), so the sequence advances even if a
            // later step throws.
            NovaOrderSequenceGenertor novaSeqGen = new NovaOrderSequenceGenertor();
            novaSeqGen.setCustId(lastSequenceId + 1);
            novaSeqGen.setOrderid(orderId);
            novaSeqGen.setCreationdate(new Date());
            novaOrderSequenceGeneratorRepository.save(novaSeqGen);

            novaOrder.setNovaCustomerProfile(novaOrderDO.getNovaCustomerProfile());
            novaOrder.setAddress(novaOrderDO.getAddress());
            novaOrder.setOrderStatus(NEW_ORDER_STATUS);
            novaOrder.setCreationMoment(new Date());
            novaOrder.setOrderDate(new Date());
            novaOrder.setCustomerMobileNumber(novaOrderDO.getCustomerMobileNumber());
            novaOrder.setTotalCost(novaOrderDO.getTotalCost());
            novaOrder.setTotalAmount(novaOrderDO.getTotalAmount());


            // A null item list makes stream() throw, which ends in the NL response. Both productId
            // and productParentId take the item id, converted to BigDecimal.
            List<NovaOrderDetail> orderDetailList = novaOrderDO.getOrderItems().stream().map(novaOrderDetailDO -> {
                NovaOrderDetail novaOrderDetail = new NovaOrderDetail();
                novaOrderDetail.setItemQuantity(novaOrderDetailDO.getItemQuantity());
                novaOrderDetail.setNovaProduct(novaOrderDetailDO.getNovaProduct());
                novaOrderDetail.setNovaProductDO(novaOrderDetailDO.getNovaProductDO());
                novaOrderDetail.setItemUnitPrice(novaOrderDetailDO.getItemUnitPrice());
                novaOrderDetail.setSkuId(novaOrderDetailDO.getSkuId());
                novaOrderDetail.setQuantity(novaOrderDetailDO.getQuantity());
                novaOrderDetail.setItemName(novaOrderDetailDO.getItemName());
                novaOrderDetail.setItemId(novaOrderDetailDO.getItemId());
                novaOrderDetail.setProductId(new BigDecimal(novaOrderDetailDO.getItemId()));
                novaOrderDetail.setProductParentId(new BigDecimal(novaOrderDetailDO.getItemId()));
                novaOrderDetail.setTotalPrice(novaOrderDetailDO.getTotalPrice());

                return novaOrderDetail;
            }).collect(Collectors.toList());

            novaOrder.setOrderItems(orderDetailList);

            log.info("Going to save order in our local DB order id is =" + novaOrder.getOrderId());
            NovaCustomerProfile novaCustomerProfile = novaCustomerProfileRepository.findByMobileNo(novaOrder.getCustomerMobileNumber());
            novaOrder = pojoOperationService.saveOrder(novaOrder, novaCustomerProfile);
            log.info("after save order in our local DB order id is =" + novaOrder.getOrderId());


            SapOrderOut orderDetails = sapOrderService.createOrder(novaOrder);


            log.info(String.valueOf(orderDetails));
            novaOrder.setSapObjectId(orderDetails.getObjectId());
            novaOrder = pojoOperationService.saveOrder(novaOrder, novaCustomerProfile);
            response = UtilWS.getRequesRespone(WS_Success, "S", novaOrder);
            log.info(" update order info response code success =>>> " + response.getCode());
        } catch (Exception e) {
            // On failure the payload is an empty NovaOrderDO rather than null, unlike createorder.
            response = UtilWS.getRequesRespone(WS_NULL, "NL", new NovaOrderDO());
            log.info("update order info response code in null state in exception =>>>" + response.getCode());
            e.printStackTrace();
        }


        return ResponseEntity.ok(response);

    }

    /**
     * Updates a profile only when the trimmed mobile number finds at least one profile and that
     * mobile number with the given password also matches. The first match is reloaded by id
     * through getOne. Only the first name is taken from the request; all other stored fields are
     * kept.
     */
    @RequestMapping(value = "/updateUser", method = RequestMethod.POST)
    public synchronized ResponseEntity<?> updateuser(@RequestBody NovaCustomerProfile novaCustomerProfile, BindingResult bindingResult, HttpServletRequest httpRequest) {
        JsonResponse response = null;
        try {
            System.out.println("Inside Register user Local");
            NovaCustomerProfile novaCustomerProfileDBObject = null;
            List<NovaCustomerProfile> novaCustomerProfiles = null;
            // A request without a mobile number throws here, which gives NL.
            novaCustomerProfiles = novaCustomerProfileRepository.findByMobileNoString(novaCustomerProfile.getMobileNumber().trim());
            NovaCustomerProfile novaCustomerProfileObject = null;
            if (novaCustomerProfiles != null && novaCustomerProfiles.size() > 0
                    && novaCustomerProfileRepository.findByMobileNumberAndPassword(novaCustomerProfile.getMobileNumber().trim(), novaCustomerProfile.getPassword()) != null) {
                novaCustomerProfileDBObject = novaCustomerProfiles.get(0);
                if (novaCustomerProfileDBObject != null)
                    novaCustomerProfileObject = novaCustomerProfileRepository.getOne(novaCustomerProfileDBObject.getCustomerProfileID());
                // If the reloaded profile is null, no branch sets response, and the body is null.
                if (novaCustomerProfileObject != null) {
                    if (novaCustomerProfile.getFirstName() != null)
                        novaCustomerProfileObject.setFirstName(novaCustomerProfile.getFirstName());

                    // Display names are rebuilt from the stored first, middle and last names
                    // joined with single spaces, so Sam, null, Lee gives "Sam Lee". The same text
                    // goes into both the Arabic and English name fields.
                    String customerName = "";
                    if (novaCustomerProfileObject.getFirstName() != null)
                        customerName = novaCustomerProfileObject.getFirstName();
                    if (novaCustomerProfileObject.getMiddleName() != null)
                        customerName = customerName + " " + novaCustomerProfileObject.getMiddleName();
                    if (novaCustomerProfileObject.getLastName() != null)
                        customerName = customerName + " " + novaCustomerProfileObject.getLastName();
                    novaCustomerProfileObject.setCustomerName_Arabic(customerName);
                    novaCustomerProfileObject.setCustomerName_Eng(customerName);
                    novaCustomerProfileRepository.save(novaCustomerProfileObject);

                    // SAP is updated after the local save has already been issued. If this call
                    // throws, the caller gets NL.
                    customerService.updateCustomer(novaCustomerProfileObject);


                    response = UtilWS.getRequesRespone(WS_Success, "S", novaCustomerProfileObject);
                }
            } else {
                response = UtilWS.getRequesRespone(Constants.WS_NOUSER_FOUND, "UNF", new Object());
            }
        } catch (Exception e) {
            response = UtilWS.getRequesRespone(Constants.WS_NULL, "NL", new Object());
            e.printStackTrace();
        }
        return ResponseEntity.ok(response);
    }

    /**
     * Registers a new profile by mobile number or, if one exists and the mobile number with the
     * given password matches it, updates that profile. An existing profile with a non-matching
     * password gets UNF. Before either path runs, the city is copied into home city, the profile
     * is marked as a mobile registration, and notifications are enabled with the value 1.
     */
    @RequestMapping(value = "/registerUser", method = RequestMethod.POST)
    public synchronized ResponseEntity<?> registerUser(@RequestBody NovaCustomerProfile novaCustomerProfile, BindingResult bindingResult, HttpServletRequest httpRequest) {
        JsonResponse response = null;
        try {
            System.out.println("Inside Register user Local");
            novaCustomerProfile.setHomeCity(novaCustomerProfile.getCity());
            novaCustomerProfile.setMobileRegistration(true);
            novaCustomerProfile.setNotificationIsEnabled(BigDecimal.ONE);
            NovaImage novaImage = null;

            NovaCustomerProfile novaCustomerProfileDBObject = null;
            List<NovaCustomerProfile> novaCustomerProfiles = null;
            novaCustomerProfiles = novaCustomerProfileRepository.findByMobileNoString(novaCustomerProfile.getMobileNumber().trim());
            NovaCustomerProfile novaCustomerProfileObject = null;
            // An empty email is stored as null rather than as an empty string.
            if (novaCustomerProfile.getEmail() != null && novaCustomerProfile.getEmail().equalsIgnoreCase("")) {
                novaCustomerProfile.setEmail(null);
            }

            if (novaCustomerProfiles != null && novaCustomerProfiles.size() > 0) {
                novaCustomerProfileDBObject = novaCustomerProfiles.get(0);
                if (novaCustomerProfileDBObject != null)
                    novaCustomerProfileObject = novaCustomerProfileRepository.getOne(novaCustomerProfileDBObject.getCustomerProfileID());
            }

            // No stored profile was found, so the request object itself is completed and saved as
            // the new row.
            if (novaCustomerProfileDBObject == null) {

                String customerName = "";
                if (novaCustomerProfile.getFirstName() != null)
                    customerName = novaCustomerProfile.getFirstName();
                if (novaCustomerProfile.getMiddleName() != null)
                    customerName = customerName + " " + novaCustomerProfile.getMiddleName();
                if (novaCustomerProfile.getLastName() != null)
                    customerName = customerName + " " + novaCustomerProfile.getLastName();
                novaCustomerProfile.setCustomerName_Arabic(customerName);
                novaCustomerProfile.setCustomerName_Eng(customerName);
                novaCustomerProfile.setCreationMoment(new Date());
                List<NovaCity> novaCityList = null;

                // The city lookup falls back to the Constants.DUMMY_CITY entry when the given city
                // has no match. If neither matches, the city link stays null.
                novaCityList = novaCityRepository.findByCity(novaCustomerProfile.getCity());
                NovaCity novaCity = null;
                if (novaCityList != null && novaCityList.size() > 0) {
                    novaCity = novaCityList.get(0);
                } else {
                    novaCityList = novaCityRepository.findByCity(Constants.DUMMY_CITY);
                    if (novaCityList != null && novaCityList.size() > 0) {
                        novaCity = novaCityList.get(0);
                    }
                }
                novaCustomerProfile.setNovaCity(novaCity);
                if (novaCustomerProfile.getNovaImage() != null) {
                    novaImage = util.saveUserProfileImage(novaCustomerProfile.getNovaImage());
                    novaCustomerProfile.setNovaImage(novaImage);
                }
                novaCustomerProfileRepository.save(novaCustomerProfile);
                // The same object is passed for both arguments: it is sent to SAP, then receives
                // the SAP ids and is saved a second time.
                saveCustomerToSapServer(novaCustomerProfile, novaCustomerProfile);

                response = UtilWS.getRequesRespone(Constants.WS_Success, "S", novaCustomerProfile);

            } else if (novaCustomerProfileObject != null
                    && novaCustomerProfileRepository.findByMobileNumberAndPassword(novaCustomerProfile.getMobileNumber().trim(), novaCustomerProfile.getPassword()) != null) {
                // Existing profile: the creation time is reset to now, and only non-null request
                // fields overwrite stored ones. City is the exception and is copied even when
                // null.
                novaCustomerProfileObject.setCreationMoment(new Date());
                if (novaCustomerProfile.getPassword() != null)
                    novaCustomerProfileObject.setPassword(novaCustomerProfile.getPassword());
                if (novaCustomerProfile.getFirstName() != null)
                    novaCustomerProfileObject.setFirstName(novaCustomerProfile.getFirstName());

                if (novaCustomerProfile.getMiddleName() != null)
                    novaCustomerProfileObject.setMiddleName(novaCustomerProfile.getMiddleName());

                if (novaCustomerProfile.getLastName() != null)
                    novaCustomerProfileObject.setLastName(novaCustomerProfile.getLastName());

                if (novaCustomerProfile.getGender() != null)
                    novaCustomerProfileObject.setGender(novaCustomerProfile.getGender());
                if (novaCustomerProfile.getCompanyName() != null)
                    novaCustomerProfileObject.setCompanyName(novaCustomerProfile.getCompanyName());

                if (novaCustomerProfile.getEmail() != null)
                    novaCustomerProfileObject.setEmail(novaCustomerProfile.getEmail());
                // Unlike updateUser, the name is built from the request fields, not the stored
                // ones. A request carrying only the last name Lee yields " Lee" with a leading
                // space, even though the stored first name is kept.
                String customerName = "";
                if (novaCustomerProfile.getFirstName() != null)
                    customerName = novaCustomerProfile.getFirstName();
                if (novaCustomerProfile.getMiddleName() != null)
                    customerName = customerName + " " + novaCustomerProfile.getMiddleName();
                if (novaCustomerProfile.getLastName() != null)
                    customerName = customerName + " " + novaCustomerProfile.getLastName();
                novaCustomerProfileObject.setCustomerName_Arabic(customerName);
                novaCustomerProfileObject.setCustomerName_Eng(customerName);
                novaCustomerProfileObject.setCity(novaCustomerProfile.getCity());

                List<NovaCity> novaCityList = null;
                novaCityList = novaCityRepository.findByCity(novaCustomerProfile.getCity());
                NovaCity novaCity = null;
                if (novaCityList != null && novaCityList.size() > 0) {
                    novaCity = novaCityList.get(0);
                } else {
                    novaCityList = novaCityRepository.findByCity(Constants.DUMMY_CITY);
                    if (novaCityList != null && novaCityList.size() > 0) {
                        novaCity = novaCityList.get(0);
                    }
                }
                novaCustomerProfileObject.setNovaCity(novaCity);

                if (novaCustomerProfile.getNovaImage() != null) {
                    novaImage = util.saveUserProfileImage(novaCustomerProfile.getNovaImage());
                    novaCustomerProfileObject.setNovaImage(novaImage);
                }
                novaCustomerProfileRepository.save(novaCustomerProfileObject);
                // SAP registration uses the request data, while the SAP ids it returns are written
                // onto the stored profile and saved.
                saveCustomerToSapServer(novaCustomerProfile, novaCustomerProfileObject);

                response = UtilWS.getRequesRespone(Constants.WS_Success, "S", novaCustomerProfileObject);
            } else {
                response = UtilWS.getRequesRespone(Constants.WS_NOUSER_FOUND, "UNF", new Object());
            }


        } catch (Exception e) {
            response = UtilWS.getRequesRespone(Constants.WS_NULL, "NL", new Object());
            e.printStackTrace();
        }
        return ResponseEntity.ok(response);
    }

    /**
     * Registers the first profile with SAP, copies the returned customer id and object id onto the
     * second, and saves the second. Exceptions are not caught here, so they reach the caller's
     * catch and produce NL after the caller's own local save.
     */
    private void saveCustomerToSapServer(NovaCustomerProfile novaCustomerProfile, NovaCustomerProfile novaCustomerProfileObject) {
        CustomerDetails sapCustomer = customerService.registerCustomer(novaCustomerProfile);
        novaCustomerProfileObject.setSapCustomerId(sapCustomer.getCustomerId());
        novaCustomerProfileObject.setSapObjectId(sapCustomer.getObjectId());

        novaCustomerProfileRepository.save(novaCustomerProfileObject);
    }


    /**
     * Hands the endpoint object to httpUtil and, if no exception is thrown, echoes it back with S.
     * Any exception gives NL with a null payload. This method is not synchronized.
     */
    @RequestMapping(value = "/registerCustomerToNovaServer", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    public ResponseEntity<?> registerCustomerToNovaServer(@RequestBody NovaCustomerProfileEp novaCustomerProfileEp, BindingResult bindingResult, HttpServletRequest httpRequest) {
        System.out.println(novaCustomerProfileEp);
        JsonResponse response = null;
        try {
            new JSONObject(novaCustomerProfileEp);
            httpUtil.registerCustomerToNovaServerForCustomerProfileEP(novaCustomerProfileEp);

            response = UtilWS.getRequesRespone(WS_Success, "S", novaCustomerProfileEp);


        } catch (Exception e) {
            response = UtilWS.getRequesRespone(WS_NULL, "NL", null);
            e.printStackTrace();

        }
        return ResponseEntity.ok(response);
    }


    /**
     * Applies a partial update to one order from a map of string fields. It first checks that the
     * mobile number and password match a profile and that the profile owns the order id; an order
     * id the profile does not own returns ND at once. Each present field runs its own update
     * query, and absent keys run none. This method is not synchronized.
     */
    @RequestMapping(value = "/updateOrder", produces = MediaType.APPLICATION_JSON_VALUE, consumes = MediaType.APPLICATION_JSON_VALUE, method = RequestMethod.POST)
    public ResponseEntity<?> updateOrder(@RequestBody Map<String, String> map, BindingResult bindingResult, HttpServletRequest httpRequest) {
        JsonResponse response = null;
        NovaOrder novaOrder = null;
        int rowseffected = 0;
        try {
            String mobile = map.get("customerMobileNumber");
            String password = map.get("password");
            NovaCustomerProfile novaCustomerProfile = null;
            log.info("update order for mobile : " + mobile);
            // The lookup uses the raw mobile number from the map, without the trimming the
            // register endpoints apply.
            novaCustomerProfile = novaCustomerProfileRepository.findByMobileNumberAndPassword(mobile, password);
            log.info("novaCustomerProfile for this user is =: " + novaCustomerProfile);
            if (novaCustomerProfile != null) {
                String orderId = map.get("orderId");
                if (novaOrderRepository.countByCustomerProfileIdAndOrderId(novaCustomerProfile.getCustomerProfileID(), orderId) == 0)
                    return ResponseEntity.ok(UtilWS.getRequesRespone(WS_NODATA_FOUND, "ND", new Object()));
                String orderChannel = map.get("orderChannel");
                if (orderChannel != null) {
                    rowseffected = novaOrderRepository.updateOrderChannel(orderChannel, orderId);
                }
                String orderDate = map.get("orderDate");
                if (orderDate != null) {
                    Date orderDate1 = dateUtil.getDateFromServerString(orderDate);
                    rowseffected = novaOrderRepository.updateOrderDate(orderDate1, orderId);
                }
                String status = map.get("orderStatus");
                if (status != null) {
                    rowseffected = novaOrderRepository.updateOrderStatusInDB(status, orderId);
                }
                String deliveryPersonName = map.get("deliveryPersonName");
                if (deliveryPersonName != null) {
                    rowseffected = novaOrderRepository.updateDeliveryPersonName(deliveryPersonName, orderId);
                }
                // The map key is spelled deliveryInvoiceAmmount, so callers must send that exact
                // key. A value Double.parseDouble rejects throws and ends in NL, after any earlier
                // field updates have already run.
                String deliveryInvoiceAmount = map.get("deliveryInvoiceAmmount");
                if (deliveryInvoiceAmount != null) {
                    Double doubleValue = Double.parseDouble(deliveryInvoiceAmount);
                    rowseffected = novaOrderRepository.updateDeliveryInvoiceAmmount(doubleValue, orderId);
                }
                String escalationLevel = map.get("escalationLevel");
                if (escalationLevel != null) {
                    rowseffected = novaOrderRepository.updateEscalationLevel(escalationLevel, orderId);
                }
                // Invoice number and base recurring id also skip empty strings. The other fields
                // are applied whenever their key is present.
                String deliveryInvoiceNumber = map.get("deliveryInvoiceNumber");
                if (deliveryInvoiceNumber != null && !deliveryInvoiceNumber.equalsIgnoreCase("")) {
                    rowseffected = novaOrderRepository.updateDeliveryInvoiceNumber(deliveryInvoiceNumber, orderId);
                }
                String deliveryDispatchDate = map.get("deliveryDispatchDate");
                if (deliveryDispatchDate != null) {
                    Date dispatchDate = dateUtil.getDateFromServerString(deliveryDispatchDate);
                    rowseffected = novaOrderRepository.updateDeliveryDispatchDate(dispatchDate, orderId);
                }
                String baseRecurringOrderId = map.get("baseRecurringOrderId");
                if (baseRecurringOrderId != null && !baseRecurringOrderId.equalsIgnoreCase("")) {
                    rowseffected = novaOrderRepository.updateBaseRecurringId(baseRecurringOrderId, orderId);
                }


                // rowseffected holds only the count from the last update that ran: with channel
                // and status both sent, the status update decides. Sending no fields leaves it 0
                // and gives ND.
                if (rowseffected == 0) {
                    response = UtilWS.getRequesRespone(WS_NODATA_FOUND, "ND", new Object());
                } else {
                    log.info("to get nova order for CustomerProfileId : " + novaCustomerProfile.getCustomerProfileID() + " and order id : " + orderId);
                    novaOrder = novaOrderRepository.findByCustomerProfileIdAndOrderId(novaCustomerProfile.getCustomerProfileID(), orderId);
                    log.info("novaOrder for this customerProfile and orderId is : " + novaOrder.getId() + " with status : " + status);
                    log.info("novaCustomerProfile for this user is : " + novaCustomerProfile);
                    // The notification is saved with the status from the map, which is null when
                    // only other fields were sent.
                    NovaPushNotification novaPushNotification = notificationUtil.saveNewOrderNotification(novaOrder.getId(), status, novaCustomerProfile);
                    log.info("novaPushNotification id : " + novaPushNotification.getNotificationID());
                    //Pushing order status update to sap server
                    SapOrderOut novaOrderFromSap = sapOrderService.updateOrder(novaOrder);
                    log.info(String.valueOf(novaOrderFromSap));
                    // SAP's returned object id is stored, and the order is saved twice: first
                    // through pojoOperationService with the profile, then directly through the
                    // repository.
                    novaOrder.setSapObjectId(novaOrderFromSap.getObjectId());
                    pojoOperationService.saveOrder(novaOrder, novaCustomerProfile);
                    novaOrderRepository.save(novaOrder);
                    response = UtilWS.getRequesRespone(WS_Success, "S", new Object());
                }
            } else {
                response = UtilWS.getRequesRespone(Constants.WS_NOUSER_FOUND, "UNF", new Object());
            }
        } catch (Exception e) {
            response = UtilWS.getRequesRespone(WS_NULL, "NL", new Object());
            e.printStackTrace();
        }
        return ResponseEntity.ok(response);
    }


}
