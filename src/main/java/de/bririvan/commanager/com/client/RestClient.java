/*
 * Wraps the JSON-over-HTTP calls to the communication manager service. The constructor copies the
 * timeouts and base URL from a RestClientConfig. Each public request method then opens a fresh
 * JAX-RS client, calls one fixed sub-path under that base URL and hands the reply to
 * getResponseData. Modules and servers use GET, while send, sendQ, upload, uploadQ and download
 * POST their request bean as Gson-made JSON. getResponseData turns a 200 reply into the expected
 * response bean and turns anything else into a thrown exception, and a setup error from the
 * constructor is kept and thrown again at the start of each request.
 */
package de.bririvan.commanager.com.client;

import com.google.gson.Gson;

import de.bririvan.commanager.com.vo.request.ComMngrRequestDownload;
import de.bririvan.commanager.com.vo.request.ComMngrRequestSend;
import de.bririvan.commanager.com.vo.request.ComMngrRequestUpload;
import de.bririvan.commanager.com.vo.response.ComMngrResponse;
import de.bririvan.commanager.com.vo.response.ComMngrResponseDownload;
import de.bririvan.commanager.com.vo.response.ComMngrResponseModules;
import de.bririvan.commanager.com.vo.response.ComMngrResponseServers;

import jakarta.ws.rs.client.Client;
import jakarta.ws.rs.client.ClientBuilder;
import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.WebTarget;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.ClientProperties;

public class RestClient
{
    /**
     * Instance logger, assigned first in the constructor so the catch block there can already log.
     */
    private Logger log = null;

    /**
     * Sub-paths appended to requestUrl, one per public request method; send and sendQ share a
     * request bean, as do upload and uploadQ.
     */
    private static final String PATH_MODULES    = "modules";
    private static final String PATH_SERVERS    = "servers";

    private static final String PATH_SEND       = "send";
    private static final String PATH_SEND_Q     = "sendQ";

    private static final String PATH_UPLOAD     = "upload";
    private static final String PATH_UPLOAD_Q   = "uploadQ";

    private static final String PATH_DOWNLOAD   = "download";

    private String requestUrl;
    /**
     * One Gson instance both serializes request beans and parses response bodies.
     */
    private Gson  gsonInstance;
    /**
     * Holds any Throwable raised while the constructor applied the config; null means setup
     * succeeded.
     */
    private Throwable exception;

    /**
     * Shared by every Client built in the request methods, so the timeouts set here apply to all
     * calls.
     */
    private final ClientConfig clientConfig = new ClientConfig();

    /**
    *
    * Constructor using the given client configuration. Errors during setup are
    * stored and rethrown on the first request.
    *
    * @param config the client configuration
    */
    public RestClient(RestClientConfig config)
   {
       // The logger name joins the shared prefix and the simple class name, giving
       // "commanager-com.RestClient".
       if (log == null)
    	   this.log = LogManager.getLogger(ConstantsHolder.LOG_PREFIX + "." + RestClient.class.getSimpleName());
       
       this.log.info("RestClient()");

       try
       {
	       // Jersey reads both timeouts in milliseconds, so the RestClientConfig defaults give
	       // 1000 for connecting and 30000 for reading; a null config fails here with a
	       // NullPointerException that the catch stores.
	       this.clientConfig.property(ClientProperties.CONNECT_TIMEOUT, config.getConnectTimeOut());
	   
	       this.clientConfig.property(ClientProperties.READ_TIMEOUT, config.getReadTimeOut());
	   
	       this.requestUrl = config.getHostAddress();
	   
	       this.gsonInstance = new Gson();
       }
       catch (Throwable t)
       {
    	   // The error is not rethrown, so failures inside this try never escape the constructor;
    	   // callers see them only when a request method calls throwExceptionIfNecessary.
    	   this.exception = t;
    	   
           this.log.error("RestClient() - " + t.getMessage(), t);
       }

   }
    
   /**
    * Called first by every request method, before any Client is built, so a failed setup never
    * reaches the network; the field is never cleared, so the same Throwable is thrown on every
    * later call as well.
    */
   private void throwExceptionIfNecessary() throws Throwable
   {
	   if (exception != null)
	   {
           this.log.info("throwExceptionIfNecessary()");

		   throw exception;
	   }
   }
   

  /**
    *
    * Sets the request base URL. The URL should end with '/'. The default
    * value is taken from the configuration's host address.
    *
    * @param requestUrl
    */
   public void setRequestUrl(String requestUrl)
   {
       this.requestUrl = requestUrl;
   }
   
 
   /**
   *
   * Get requestUrl
    * @return 
   *
   */
  public String getRequestUrl()
  {
      return this.requestUrl;
  }
  
  /******************************************************************************/
  
 /**
   *
   * Requests the modules from the server.
    * @return 
 * @throws Throwable 
   *
   */
  public synchronized ComMngrResponseModules modules() throws Throwable
  {
      this.log.info("modules() - " + this.requestUrl);

      throwExceptionIfNecessary();
      
      ComMngrResponseModules responseObject;

      // A new Client is built from the shared clientConfig for each call and closed by
      // try-with-resources when the block ends, even when getResponseData throws.
      try (final Client client = ClientBuilder.newClient(this.clientConfig))
      {
          final WebTarget target = client.target(this.requestUrl).path(PATH_MODULES);

          // Plain GET asking for JSON, with no request body.
          final Response response = target.request().accept(MediaType.APPLICATION_JSON).get();

          // Throws for any status but 200 or for an empty body, so the null branch below is
          // reached only when the body parses to null, such as the literal JSON null.
          responseObject = getResponseData(response, ComMngrResponseModules.class);
      
          // The success line logs Response.toString, not the parsed bean.
          if (responseObject != null)
              this.log.info("modules(...) - successfully received modules: " + response);
          else
              this.log.info("modules(...) - receiving modules failed!");
      }

      // May be null, so callers must check it before use.
      return responseObject;
  }
  
  /**
   *
   * Requests the servers from the server.
    * @return 
 * @throws Throwable 
   *
   */
  public synchronized ComMngrResponseServers servers() throws Throwable
  {
      this.log.info("servers() - " + this.requestUrl);

      throwExceptionIfNecessary();

      ComMngrResponseServers responseObject;

      try (final Client client = ClientBuilder.newClient(this.clientConfig))
      {
          // Same GET flow as modules, aimed at the servers sub-path and parsed as
          // ComMngrResponseServers.
          final WebTarget target = client.target(this.requestUrl).path(PATH_SERVERS);

          final Response response = target.request().accept(MediaType.APPLICATION_JSON).get();
      
          responseObject = getResponseData(response, ComMngrResponseServers.class);

          if (responseObject != null)
              this.log.info("servers(...) - successfully received servers: " + response);
          else
              this.log.info("servers(...) - receiving servers failed!");
      }

      return responseObject;
  }
  
  /******************************************************************************/
  
 /**
   *
   * Posts a send request to the server.
   *
 * @param requestObject
    * @return 
 * @throws Throwable 
   */
  public synchronized ComMngrResponse send(ComMngrRequestSend requestObject) throws Throwable
  {
      this.log.info("send() - " + this.requestUrl);

      throwExceptionIfNecessary();

      ComMngrResponse responseObject;
      
      try (final Client client = ClientBuilder.newClient(this.clientConfig))
      {
          final WebTarget target = client.target(this.requestUrl).path(PATH_SEND);

          // Gson first turns the bean into a JSON string, which is sent as an application/json
          // entity, so JAX-RS only writes a ready string.
          final Response response = target.request()
                                          .accept(MediaType.APPLICATION_JSON)
                                          .post(Entity.json(this.gsonInstance.toJson(requestObject)));

          // send, sendQ, upload and uploadQ all parse their reply as a plain ComMngrResponse.
          responseObject = getResponseData(response, ComMngrResponse.class);

          if (responseObject != null)
              this.log.info("send(...) - successfully send: " + response);
          else
              this.log.info("send(...) - sending failed!");
      }

      return responseObject;
  }
  
 /**
   *
   * Posts a queued send request to the server.
   *
 * @param requestObject
    * @return 
 * @throws Throwable 
   */
  public synchronized ComMngrResponse sendQ(ComMngrRequestSend requestObject) throws Throwable
  {
      this.log.info("sendQ() - " + this.requestUrl);

      throwExceptionIfNecessary();

      ComMngrResponse responseObject;

      try (final Client client = ClientBuilder.newClient(this.clientConfig))
      {
          // Only the sub-path differs from send; the body and the response handling are the same.
          final WebTarget target = client.target(this.requestUrl).path(PATH_SEND_Q);

          final Response response = target.request()
                                          .accept(MediaType.APPLICATION_JSON)
                                          .post(Entity.json(this.gsonInstance.toJson(requestObject)));

          responseObject = getResponseData(response, ComMngrResponse.class);

          if (responseObject != null)
              this.log.info("sendQ(...) - successfully send: " + response);
          else
              this.log.info("sendQ(...) - sending failed!");
      }

      return responseObject;
  }
 
  
  /******************************************************************************/
  
 /**
   *
   * Posts an upload request to the server.
 *
    * @param requestObject
    * @return 
  * @throws Throwable 
   */
  public synchronized ComMngrResponse upload(ComMngrRequestUpload requestObject) throws Throwable
  {
      this.log.info("upload() - " + this.requestUrl);

      throwExceptionIfNecessary();

      ComMngrResponse responseObject;

      try (final Client client = ClientBuilder.newClient(this.clientConfig))
      {
          // Same POST flow as send, with an upload bean and the upload sub-path.
          final WebTarget target = client.target(this.requestUrl).path(PATH_UPLOAD);

          final Response response = target.request()
                                          .accept(MediaType.APPLICATION_JSON)
                                          .post(Entity.json(this.gsonInstance.toJson(requestObject)));

          responseObject = getResponseData(response, ComMngrResponse.class);

          if (responseObject != null)
              this.log.info("upload(...) - successfully uploaded: " + response);
          else
              this.log.info("upload(...) - upload failed!");
      }

      return responseObject;
  }
 
 
 /**
   *
   * Posts a queued upload request to the server.
 *
    * @param requestObject
    * @return 
  * @throws Throwable 
   */
  public synchronized ComMngrResponse uploadQ(ComMngrRequestUpload requestObject) throws Throwable
  {
      this.log.info("uploadQ() - " + this.requestUrl);

      throwExceptionIfNecessary();

      ComMngrResponse responseObject;

      try (final Client client = ClientBuilder.newClient(this.clientConfig))
      {
          // Only the sub-path differs from upload.
          final WebTarget target = client.target(this.requestUrl).path(PATH_UPLOAD_Q);

          final Response response = target.request()
                                          .accept(MediaType.APPLICATION_JSON)
                                          .post(Entity.json(this.gsonInstance.toJson(requestObject)));

          responseObject = getResponseData(response, ComMngrResponse.class);

          if (responseObject != null)
              this.log.info("uploadQ(...) - successfully uploaded: " + response);
          else
              this.log.info("uploadQ(...) - upload failed!");
      }

      return responseObject;
  }
 
  /******************************************************************************/

 /**
   *
   * Posts a download request to the server.
 *
 * @param requestObject
    * @return 
 * @throws Throwable 
   */
  public synchronized ComMngrResponseDownload download(ComMngrRequestDownload requestObject) throws Throwable
  {
      this.log.info("download() - " + this.requestUrl);

      throwExceptionIfNecessary();

      ComMngrResponseDownload responseObject;

      try (final Client client = ClientBuilder.newClient(this.clientConfig))
      {
          final WebTarget target = client.target(this.requestUrl).path(PATH_DOWNLOAD);

          // Posts its bean like the other POST calls but expects the ComMngrResponseDownload shape
          // back.
          final Response response = target.request()
                                          .accept(MediaType.APPLICATION_JSON)
                                          .post(Entity.json(this.gsonInstance.toJson(requestObject)));

          responseObject = getResponseData(response, ComMngrResponseDownload.class);

          if (responseObject != null)
              this.log.info("download(...) - successfully downloaded: " + response);
          else
              this.log.info("download(...) - download failed!");
      }

      return responseObject;
  }

/*******************************************************************************/

  // converts the JSON response to the bean object and throws on error status or unexpected content
  private <T> T getResponseData(Response response, Class<T> responseType) throws Throwable
  {
      T responseObject;

      // Only exactly 200 counts as success; 201, 204 or any other code goes to the else branch and
      // throws.
      if (response.getStatus() == Response.Status.OK.getStatusCode())
      {
          // Reads the whole body as text so that Gson, not a JAX-RS reader, does the parsing.
          final String responseEntity = response.readEntity(String.class);

          // A missing or empty body on a 200 is an error, and the cause message then carries that
          // null or empty body.
          if (responseEntity != null && !responseEntity.isEmpty())
          {
        	  // Gson matches fields by name, so JSON fields without a bean field are ignored and
        	  // absent ones keep their defaults; malformed JSON throws a Gson syntax exception
        	  // that passes straight to the caller.
        	  responseObject = this.gsonInstance.fromJson(responseEntity, responseType);
                
              // Gson returns null for a body such as the literal null; it is passed back
              // unchanged, and the callers log it as a failure.
              if (responseObject == null)
            	  return null;
              // Each caller passes one of these four classes, so one of the checks matches what
              // Gson returned; the throw below is reached only if some other class is passed in.
              if (responseObject instanceof ComMngrResponseModules)
                  return responseObject;
              if (responseObject instanceof ComMngrResponseServers)
            	  return responseObject;
              if (responseObject instanceof ComMngrResponseDownload)
            	  return responseObject;
              if (responseObject instanceof ComMngrResponse)
            	  return responseObject;
              else
            	  throw new Exception("An unknown object was returned from Server", new Exception(responseObject.toString()));
          }
          else
        	  throw new Exception("An invalid object was returned from Server", new Exception(responseEntity));
      }
      else
      {
    	  // The body is not read, so the response is closed here to release its connection.
    	  response.close();
    	  // Example: a 404 gives "Request failed, ERROR code: 404" with a cause whose message is
    	  // the reason phrase, here "Not Found".
    	  throw new Exception("Request failed, ERROR code: " + response.getStatus(), new Exception(response.getStatusInfo().getReasonPhrase()));
      }
  }
}
