/*
 * Runs a manual smoke check that builds a RestClient from default settings and calls each of its
 * seven request methods in turn, printing every result.
 */
package de.bririvan.commanager.com.client;

import de.bririvan.commanager.com.vo.request.ComMngrRequestDownload;
import de.bririvan.commanager.com.vo.request.ComMngrRequestSend;
import de.bririvan.commanager.com.vo.request.ComMngrRequestUpload;
import de.bririvan.commanager.com.vo.response.ComMngrResponse;
import de.bririvan.commanager.com.vo.response.ComMngrResponseDownload;
import de.bririvan.commanager.com.vo.response.ComMngrResponseModules;
import de.bririvan.commanager.com.vo.response.ComMngrResponseServers;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Test main class
 *
 */
public class Test
{
    public static void main(String[] args)
    {
        try
        {
            RestClient rc = new RestClient(new RestClientConfig());

            // A null result makes toString throw; like any failure, this skips every later call
            // and lands in the catch below.
            ComMngrResponseModules rm = rc.modules();
            System.out.println(rm.toString());
            
            ComMngrResponseServers r = rc.servers();
            System.out.println(r.toString());
            
            ComMngrResponse r1 = rc.send(new ComMngrRequestSend("123"));
            System.out.println(r1.toString());
            
            ComMngrResponse r2 = rc.sendQ(new ComMngrRequestSend("123"));
            System.out.println(r2.toString());
            
            ComMngrResponse r3 = rc.upload(new ComMngrRequestUpload("123"));
            System.out.println(r3.toString());
            
            ComMngrResponse r4 = rc.uploadQ(new ComMngrRequestUpload("123"));
            System.out.println(r4.toString());
            
            ComMngrResponseDownload r5 = rc.download(new ComMngrRequestDownload("123"));
            System.out.println(r5.toString());
        }
        catch (Throwable ex)
        {
            // Logs through java.util.logging rather than the Log4j logger RestClient uses, with no
            // message text, only the throwable.
            Logger.getLogger(Test.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
