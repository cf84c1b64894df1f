/*
 * Builds a PDF receipt for one order and streams it into the servlet response, with a JSON status
 * returned to the caller. downloadReceipt checks the two path values and delegates to
 * getJasperReport. getJasperReport first looks up the customer profile by mobile number. It then
 * loads the order and uses it only if the order links back to that same profile. Product names are
 * resolved in memory for each detail line, and the first stored address of those lines is
 * formatted. Finally it compiles the classpath template, fills it with the parameter map and the
 * detail lines, and exports the PDF.
 */
package com.aa.nova.auth.admin.configuration.util.aa.restcontroller;

import com.aa.nova.auth.admin.configuration.util.Util;
import com.aa.nova.auth.admin.configuration.util.UtilWS;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaAddress;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaCustomerProfile;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrder;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaOrderDetail;
import com.aa.nova.auth.admin.configuration.util.aa.pojo.NovaProduct;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaAddressRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaCustomerProfileRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaOrderDetailRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaOrderRepository;
import com.aa.nova.auth.admin.configuration.util.aa.repository.NovaProductRepository;
import com.aa.nova.auth.common.classes.Constants;
import com.aa.nova.auth.common.vo.JsonResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NovaReceiptRestController {
	private static final Logger log = LoggerFactory.getLogger(NovaReceiptRestController.class);

	
	/**
	 * These repositories supply the products, profile, order, detail lines and addresses that
	 * getJasperReport combines into one receipt.
	 */
	@Autowired
	NovaProductRepository productRepository;
	
	@Autowired 
	NovaCustomerProfileRepository customerProfileRepository;
	
	@Autowired
	NovaOrderDetailRepository novaOrderDetailRepository;

	@Autowired
	NovaOrderRepository novaOrderRepository;
	
	@Autowired
	NovaAddressRepository novaAddressRepository;
	
	/**
	 * The PDF is written to the servlet response as a side effect of getJasperReport. The returned
	 * JsonResponse only carries a status: "S" on success, "ND" when either path value fails
	 * Util.has, and "NL" when any exception escapes report generation. The HTTP status is 200 in
	 * all three cases.
	 */
	@RequestMapping(value = "/downloadReceipt/{mobileNumber}/{orderId}", method = RequestMethod.GET)
	public ResponseEntity<?> downloadReceipt(@PathVariable("mobileNumber") String mobileNumber,@PathVariable("orderId") String orderId , HttpServletResponse response, HttpServletRequest request) {

		JsonResponse jresponse = null;

		try {

			if (Util.has(mobileNumber) && Util.has(orderId)) {
				getJasperReport(request,response,mobileNumber,orderId);
				jresponse = UtilWS.getRequesRespone(Constants.WS_Success, "S", new Object());

			} else {
				jresponse = UtilWS.getRequesRespone(Constants.WS_NODATA_FOUND, "ND", new Object());
			}

		} catch (Exception e) {
			jresponse = UtilWS.getRequesRespone(Constants.WS_NULL, "NL", new Object());
			e.printStackTrace();
		}


		return ResponseEntity.ok(jresponse);
	}
	
	
	/**
	 * The parameter map is filled only when a profile is found for the mobile number. Exceptions
	 * are printed and rethrown, so downloadReceipt turns them into the "NL" status.
	 */
	public void getJasperReport(HttpServletRequest request, HttpServletResponse response, String  mobileNumber,String  orderId) throws JRException, IOException {
		log.info("creating jasper report for mobile number : "+mobileNumber+" and order id : "+orderId);
		InputStream inputStream = null;
		JasperPrint jasperPrint = null;
		OutputStream output = null;
		String imagePath = null;
		String path = null;
		try {
			// The template is read from the classpath root and compiled on every call. The
			// subreport is a path resolved inside the web application's resources folder and is
			// handed to the report as the subReport parameter.
			inputStream = this.getClass().getResourceAsStream("/invoiceReceipt_2.jrxml");

			path = request.getSession().getServletContext().getRealPath("resources" + File.separator + "invoiceReceipt_subreport.jasper");


			// The whole product table is read once, so getProductName can match each detail line
			// against it in memory.
			List<NovaProduct> novaProductList = productRepository.findAll();

			String driverName = null;
			String deliveryDate = null;
			String invoiceNumber = null;

			NovaCustomerProfile customerProfile = null;

			List<NovaOrderDetail> listNovaOrderDetail = new ArrayList<>();

			NovaAddress novaAdress = new NovaAddress();
			List<NovaAddress> novaAddresslist = new ArrayList<>();

			String commaSeparatedString ="";
			Map<String, Object> parameters = new HashMap<String, Object>();

			

			customerProfile = customerProfileRepository.findByMobileNo(mobileNumber);
			

			if (Util.has(customerProfile)) {
				NovaOrder novaOrder = novaOrderRepository.findByOrderIdMobileApp(orderId);
				// Details are loaded only when the order's profile ID equals the caller's profile
				// ID. Otherwise listNovaOrderDetail stays empty and invoiceNumber, driverName and
				// deliveryDate stay null.
				if (Util.has(novaOrder) && novaOrder.getNovaCustomerProfile() != null
						&& customerProfile.getCustomerProfileID().equals(novaOrder.getNovaCustomerProfile().getCustomerProfileID())) {
					// orderId must be numeric here. A value such as "12a" throws
					// NumberFormatException, which reaches downloadReceipt and becomes "NL".
					listNovaOrderDetail = novaOrderDetailRepository.findByOrderIdList(Long.parseLong(orderId));
					
					log.info("novaOrder delieveryDate for this order id is : "+novaOrder.getDelieveryDate());

					driverName = novaOrder.getDeliveryPersonName() == null ? "" : novaOrder.getDeliveryPersonName();
					// The delivery date shown is the dispatch date, formatted day-month-year, e.g.
					// "05-03-2024".
					deliveryDate = Util.formatToString(novaOrder.getDeliveryDispatchDate(),"dd-MM-yyyy");
					log.info("nova InvoiceNumber for this order id is : "+novaOrder.getDeliveryInvoiceNumber());
					
					
					// An "INV " prefix is added unless the number already contains "INV" anywhere,
					// so "1234" becomes "INV 1234" while "INV1234" is kept. A null invoice number
					// gives an empty string.
					if(novaOrder !=null && (novaOrder.getDeliveryInvoiceNumber()!=null) ) {	
						
						if(novaOrder.getDeliveryInvoiceNumber().contains("INV") ) {
							invoiceNumber = novaOrder.getDeliveryInvoiceNumber() == null ? "" : novaOrder.getDeliveryInvoiceNumber();
							
						}else {
							invoiceNumber = novaOrder.getDeliveryInvoiceNumber() == null ? "" : "INV "+novaOrder.getDeliveryInvoiceNumber();
						}
					}	else {
						invoiceNumber = "";
					}
					 
					
					

				}

				// For each non-null line, the address id is appended and the product name is
				// filled in. Ids 5, 7, 5 give "5,7,5", with duplicates kept and no trailing comma.
				if (Util.has(listNovaOrderDetail)) {
					
					for (NovaOrderDetail novaOrderDetail : listNovaOrderDetail) {
						
						if(novaOrderDetail!=null) {
							
							//startCommaSeparated logic
							 
							if (commaSeparatedString==null || commaSeparatedString.trim().equals("")) {
								//first time
								commaSeparatedString = commaSeparatedString+novaOrderDetail.getAddress().getId();
							}else {
								//commaSeparated more than one address
								commaSeparatedString = commaSeparatedString +","+ novaOrderDetail.getAddress().getId();

							}
							//endCommaSeparated logic

							getProductName(novaProductList, novaOrderDetail);

						}
					}
					
					log.info("commaSeparatedString is : "+commaSeparatedString);
					

				}

				// The joined id string is passed as one argument to the address query. It is
				// skipped when no line contributed an id.
				if(Util.has(commaSeparatedString)) {
					novaAddresslist = novaAddressRepository.getListByAddressIds(commaSeparatedString);
				}

				if (Util.has(novaAddresslist)) {

					// only the first address is printed on the receipt
					Iterator<NovaAddress> iterator = novaAddresslist.iterator();
					if (iterator.hasNext()) {
						NovaAddress novaAddress2 = iterator.next();

						try {
							// Fields are copied into a fresh NovaAddress before formatting. If the
							// copy fails, the error is only printed and the address parameter is
							// left unset.
							novaAdress = new NovaAddress();
							BeanUtils.copyProperties(novaAdress, novaAddress2);

							// Building and apartment numbers follow the label directly, with null
							// parts becoming empty text. The district part is "N/A" when
							// getDistrict is null and otherwise comes from the SAP district
							// entity; the city comes from the SAP city entity.
							parameters.put("address",
									"House/Building No" +(novaAdress.getBuildingNumber() == null ? ""
											: novaAdress.getBuildingNumber())
											+ (novaAdress.getAppartmentNumber() == null ? "" : novaAdress.getAppartmentNumber())
											
									+ "StreetNo " + (novaAdress.getStreet())
									+ "District " + (novaAdress.getDistrict() == null ? "N/A" : novaAdress.getSapDistrict().getDistrict())
									+ "City "+novaAdress.getSapCity().getCity());

							
							
							
						} catch (IllegalAccessException e) {

							e.printStackTrace();
						} catch (InvocationTargetException e) {

							e.printStackTrace();
						}

					}

				}

				// mobileNumber is only put in the map for a known customer.
				parameters.put("mobileNumber", mobileNumber);
			}

			// With no profile, none of these parameters are set. The report is still compiled and
			// filled, with only the parameters already added and an empty data source.
			if (customerProfile != null) {
				
				if (imagePath!=null) {
					parameters.put("imageUrl", imagePath);

				}else {
					parameters.put("imageUrl", null);
				}
					
				
				parameters.put("InvoiceNumber", invoiceNumber);
						// The English name is used when it is non-blank. Otherwise the first and
						// last names are joined by a space, with null parts empty, so first "A"
						// and last null give "A ".
						parameters.put("customerName",(customerProfile.getCustomerName_Eng()!=null && !customerProfile.getCustomerName_Eng().trim().equals("") ? customerProfile.getCustomerName_Eng() : (customerProfile.getFirstName() == null ? "" : customerProfile.getFirstName()) + " "
						 + (customerProfile.getLastName() ==null ? "" : customerProfile.getLastName())));
						// "date" is the generation time of the receipt, not an order field.
						parameters.put("date", Util.formatToString(new Date(),"dd-MM-yyyy"));
					
						parameters.put("deliveryDate", deliveryDate);
						parameters.put("deliveryPerson", (Util.has(driverName) ? driverName : ""));
						parameters.put("subReport", path);
						parameters.put("listNovaOrderDetail", listNovaOrderDetail);
						
						// The notice is set when there are no detail lines, for example when the
						// order is missing or belongs to another profile.
						if (!Util.has(listNovaOrderDetail)) {
							parameters.put("webapp", "Currently unavailable for other Order Channels");
							
						}else {
							parameters.put("webapp", null);
						}
						
				
			}

			JasperDesign jasperDesign = JRXmlLoader.load(inputStream);
			JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);

			// Each detail line becomes one report row. The false flag makes report fields map
			// directly to bean property names rather than field descriptions.
			JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(listNovaOrderDetail, false);
			
			jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, dataSource);


			// An inline disposition asks the browser to display the PDF instead of saving it.
			response.setContentType("application/pdf");
			response.setHeader("Content-Disposition", "inline");
			output = response.getOutputStream();

			JasperExportManager.exportReportToPdfStream(jasperPrint, output);

			if (inputStream != null || (output!=null ) ) {
				inputStream.close();
				output.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} 
	}

	/**
	 * Scans the list for the first product with a positive ID equal to the line's product ID and
	 * copies its name onto the line. A line without a product, or with no matching product, keeps
	 * its current name.
	 */
	public void getProductName(List<NovaProduct> novaProductList, NovaOrderDetail novaOrderDetail) {


		if (Util.has(novaProductList)) {

			for (NovaProduct novaProduct : novaProductList) {

				if (Util.has(novaProduct)) {

					if (novaProduct.getProductID() > 0) {
						if (novaOrderDetail.getNovaProduct() != null) {
							if (novaProduct.getProductID() == novaOrderDetail.getNovaProduct()
									.getProductID()) {

								novaOrderDetail.setProductName(novaProduct.getProductName());
								break;

							}
						}
					}

				}
			}

		}

	}



}
