/*
 * Serves HTTP over non-blocking NIO channels and HTTPS over blocking SSL server sockets, with
 * static files from docsDir for GET requests that no registered handler takes. start3 opens one
 * shared Selector and its selector thread on first use, then builds one ServerContext per bind
 * host and port and starts an acceptor thread for each; restart calls stopListeners before doing
 * the same. Plain acceptors queue each accepted channel as an HttpRequest in pendingChannels and
 * wake the selector. The selector thread registers it, reads header and body through
 * handleReadable, and dispatchRequest then cancels the key and passes the request to a
 * RequestHandler or serveGet. Secure connections bypass the selector and go to a HandshakeHandler
 * thread each.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;

/**
 * NIO-based HTTP server engine.
 * Static files are served for GET requests; register RequestHandler plugins
 * to handle requests for non-static content.
 */
public class HttpDaemon {
	/**
	 * Root directory that serveGet resolves request paths against; defaults to the working
	 * directory.
	 */
	private volatile String docsDir;
	/**
	 * Plain HTTP ports; prepareListeners makes one listener per bind host for each entry, so this
	 * must be set before start3.
	 */
	public volatile int[] ports;

    /**
     * Suffix whitelist checked by serveGet; a URI ending in anything else gets a 404.
     */
    private String[]                fileExtensions;
    /**
     * ServerContext objects built by prepareListeners; stopListeners closes and clears them so the
     * next start3 only starts new, unstarted threads.
     */
    private List                    listeners;
    /**
     * Addresses last passed to start3; when non-empty they replace the detected local interfaces
     * and loopback.
     */
    private List                    bindAddresses;
    /**
     * Built on the first createSslServerSocket call and reused by every secure listener
     * afterwards.
     */
    private SSLServerSocketFactory  sslServerSocketFactory;

    /**
     * Shared by all plain listeners; opened once in start3, and channels are registered with it
     * only on the selector thread.
     */
    Selector                        selector;
    public              List        handlers;
    /**
     * ChannelWriter objects offered each plain connection once at least 15 bytes are buffered; the
     * first whose writeChunk returns true takes the connection over.
     */
    public              List        headerSniffers;
    
    /**
     * Checked by acceptor threads so that a failing bind or accept exits instead of retrying.
     */
    public volatile     boolean     stopped;
    
    
    /**
     * Time of the last stalled-connection sweep; starting at zero makes the first selector pass
     * run a sweep.
     */
    long                lastTimeoutCheck;
    long                selectStartTime;

    /**
     * Statistics written only by the selector thread and logged at each sweep.
     */
    public static volatile long lastSelectDuration;
    public static volatile long wakeupCount;
    public static volatile long totalSleepTime;
    public static volatile long totalWakeTime;

    public static volatile int  activeKeyCount;
    public static volatile long selectedKeyCount;


    public HttpDaemon() {
        this.docsDir			= ".";
        this.fileExtensions 	= new String[] {".jpg", ".png", ".jnlp", ".jar", ".gif", ".css", ".js", ".html"};
        this.listeners      	= new ArrayList();
        this.handlers           = new ArrayList();
        this.headerSniffers     = new ArrayList();
    }
    
    private List prepareListeners() {
        // determine all local IP interfaces
        List addresses = IoUtil.getLocalIpAddresses();

        // add local loopback
        List hosts;
        (hosts = new ArrayList(addresses)).add("127.0.0.1");

        // see if the addresses have/were explicitly specified
        if (this.bindAddresses.size() != 0) {
            hosts = this.bindAddresses;
            addresses    = this.bindAddresses;
        }

        logInfo("--- Server addresses to be bound on ports "+ formatPorts(this.ports) +" ---");
        for (String s : (List<String>) hosts)
            logInfo(s);
    	
        /*
         * One listener per address and port, plus an https listener per address when enabled.
         */
        for (String s : (List<String>) hosts) {
            // http sockets
            for (int j : this.ports) {
	            ServerContext listener;
	            (listener = new ServerContext()).host   = s;
	            listener.port   	= j;
	            listener.thread 	= new Thread(new AcceptorTask(this, listener));
	            
	            this.listeners.add(listener);
            }  
            //----- https listener on port 443 ------
            if (ServerApp.enableApi) {
	        	ServerContext listener;
	            (listener = new ServerContext()).host   = s;
	            listener.port   	= 443;
	            listener.secure	= true;
	            listener.thread 	= new Thread(new SecureAcceptorTask(this, listener));
	            
	            this.listeners.add(listener);
            }
        }
        return addresses;
    }
    
    /**
     * Starts serving on the given addresses (an empty list means all local interfaces) and returns
     * the addresses actually used. Calling it again without stopListeners would start the earlier
     * threads a second time, so restart is the entry point for rebinding.
     */
    public final List start3(final List addresses) {
        // The selector and its thread are created once per daemon; later starts reuse them.
        if (this.selector == null) {
            try {
                this.selector = Selector.open();
            }
            catch (IOException t) {
                throw new RuntimeException(t);
            }
            new Thread(new SelectorTask(this)).start();
        }
        //----------------------------------------------
    	bindAddresses = addresses;
        List q = prepareListeners();
        
        /*
         * initiate acceptor threads
         */
        for (ServerContext listener : (List<ServerContext>)listeners) {
        	listener.thread.start();
        }
        
        return q;
    }


    /**
     * @param key
     * @return false if the key should be cancelled
     */
    @SuppressWarnings("unchecked")
    private boolean handleReadable(final SelectionKey key) {
    	// State machine per connection: 0 reads until the header end is buffered, 1 reads until
    	// readBody reports the body complete, 2 means the request was handed off. Returning false
    	// makes runSelectorLoop close the channel and cancel the key.
    	final SocketChannel channel = (SocketChannel) key.channel();
    	    	
    	final HttpRequest request = (HttpRequest) key.attachment();

    	try {

	        // state 0: reading header, 1: reading body, 2: handling
	        if (request.state == 0) {
	        	
	        	try {
	        		// Appends to the request buffer, so the whole header stays in it from offset
	        		// zero.
	        		int bytes = channel.read(request.buffer);
	        		
	        		if (bytes == -1) {
	        			//TODO: close or cancel the key? release buffer?
	        			channel.close();
	        		}
	        		else {
	                	if (Loggers.httpdLog.isTraceEnabled())
	                		logTrace(request +" : reading header "+ bytes +" hdrLim "+ request.buffer.position());
	        		}
	        	} catch (IOException t) {
		            // Returning false here has the selector loop close the socket and cancel its
		            // key.
		            logInfo("removing dead socket due to "+ t +" on "+ request.remoteAddress);
	                return false;
	        	}
	        	
	        	// Sniffers get exactly one chance per connection: complete is set before they are
	        	// asked, so later reads skip this block even if none matched.
	        	if (request.complete == false && request.buffer.position() >= 3 * 5) {
	        		request.complete = true;
	        		boolean writerFound = false;

	        		for (ChannelWriter w : (List<ChannelWriter>)this.headerSniffers) {
	        			// writeChunk sees the entire backing array and the listener port, not only
	        			// the bytes read so far.
	        			if (w.writeChunk(channel, request.buffer.array(), request.server.port)) {
	        				// State 2 and the cancelled key stop the selector from reading this
	        				// channel; only then is it switched to blocking mode and the buffer
	        				// given to the writer.
	        				request.state = 2;
	        				key.cancel();
	        				channel.configureBlocking(true);
	        				w.writeBuffer(channel, request.buffer);
	        				writerFound = true;
	        				break;
	        			}
	        		}
	        		if (writerFound)
	        			return true;
	        	}
	    	    //------------------------------------------------------------

		        if (request.findHeaderEnd() == -1) {
		        	// No CRLF CRLF yet: keep the key registered and wait for more bytes.
		        	return true;
		        }
		        	
		        // Fills type, uri and contentLength from the buffered header lines.
		        HttpDaemon.parseRequestHeaders(request);
		        
	        	// A body is expected, so reading continues in state 1; a zero length falls through
	        	// to dispatch below.
	        	if (request.contentLength != 0) {
		            request.state = 1;

			        if (request.readBody())
			        	this.dispatchRequest(key, channel, request);

	        		return true;
	        	}
	        }
	        else if (request.state == 1) {
	        	// End of stream before the body is complete means the request can never finish, so
	        	// the key is dropped.
	        	if (channel.read(request.buffer) == -1)
	        		return false;
		        if (request.readBody())
		        	this.dispatchRequest(key, channel, request);
			        
	        	return true;
	        }
	        else {
				// Any other state leaves the key registered and only logs.
				logInfo("UNKNOWN http-request state "+ request.state +" for "+ request);
	            return true;
	        }

	        //----- got all data ----------------
	        this.dispatchRequest(key, channel, request);
	        return true;
	        
    	} catch (final Throwable t) {
    		// Any other failure, including one thrown by a handler during dispatch, ends the
    		// connection.
    		logError("Exception while reading socket ", t);
    		return false;
    	}
    }


    /**
     * Ends selector involvement by setting state 2 and cancelling the key, then offers the request
     * to handlers in registration order. The first whose accepts returns true gets it with a
     * SocketConnection wrapping the channel, and retries is stamped with the current time. With no
     * taker, a GET (type 1) goes to serveGet and any other type has its socket closed without a
     * response.
     */
    @SuppressWarnings("unchecked")
	private void dispatchRequest(SelectionKey key, SocketChannel channel, HttpRequest request) throws IOException {
		Socket socket = channel.socket();
        request.state = 2;

        key.cancel();

    	{
    		for (final RequestHandler rh : (List<RequestHandler>)this.handlers) {
    			if (rh.accepts(request)) {
    				request.retries = TimeUtils.timestampNow();
    				rh.handle(request, new SocketConnection(channel));
	    	        return;
    			}
    		}
    		if (Loggers.httpdLog.isTraceEnabled())
    			logTrace("no handlers found for request from "+ request.remoteAddress +" with uri "+ request.uri);
	        
	        // type 1: GET
	        if (request.type == 1) {
	            this.serveGet(request.uri, channel, request.server);
	        }
	        else {
	        	logTrace("got unknown type of request: "+ request.type);
	            socket.close();
	        }
    	}
    }
    
    /**
     * Closes and forgets the current listeners first, so start3 builds and starts a fresh set; the
     * selector and registered connections stay.
     */
    public final List restart(final List addresses) {
    	stopListeners();
    	return this.start3(addresses);
    }
    

    /**
     * Returns the index just past the first CRLF CRLF within the first rlen bytes, or -1. Example:
     * bytes A CR LF CR LF with rlen 5: at w=1 the CR matches, w becomes 2, 2+3 is within 5, bytes
     * 2 to 4 are LF CR LF, so 5 is returned. The w+x check keeps buf[w+2] below rlen.
     */
    public static int findHeaderEnd(final byte[] buf, int rlen) {
        /*
         * Search forward for "\r\n\r\n" and return the index just past it.
         */
    	int w = 0, x1 = 4, x = x1-1;

        while (w != rlen) {
        	// "\r\n\r\n"
            if (buf[w++] == 13 && w+x <= rlen && buf[w] == 10 && buf[w+1] == 13 && buf[w+2] == 10)
                return w + x;
        }
        return -1;
    }
    

    /**
     * @param socket
     * @param code The response code without the HTTP_ prefix
     * @param message The message in short
     */
    public static void sendResponse(Socket socket, String code, String message) {
        // Writes a bare status response over the socket stream; for code 403 and message Forbidden
        // it sends HTTP/1.0 403 Forbidden, then Connection: close and an empty line. Failures are
        // only logged.
        try {
	        OutputStream outStream = socket.getOutputStream();
	        
	        String answer = "HTTP/1.0 "+ code +" "+ message +"\r\nConnection: close"+ "\r\n\r\n";
	        logDebug("responding with "+ answer);
	        
	        outStream.write(answer.getBytes());
	        outStream.flush();
        }
        catch (Throwable t) {
        	logDebug("OOPS: "+ t);
        }
    }

    /**
     * Only its length, 16, is used, to cut the value off a Content-Length header line.
     */
    private static byte[] contentLength_str = "Content-Length: ".getBytes();
    
    private static byte[] CRLF = new byte[]{13,10};
    private static byte[] hdrEnd = new byte[]{13,10,13,10};

    /**
     * Synchronized because acceptor threads for several hosts can call it at once, and the factory
     * must be built only once.
     */
    private synchronized SSLServerSocket createSslServerSocket()
    throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        if (this.sslServerSocketFactory == null)
        {
        	String keyStoreType = KeyStore.getDefaultType();
        	KeyStore ks = KeyStore.getInstance(keyStoreType);
        	String keystoreFile = "artwork/ac2.jks";
        	String keystorePass = "<keystore-password>";
        	
        	File keystoreFileF;
        	// A keystore file relative to the working directory takes precedence over the same
        	// path on the classpath.
        	if ((keystoreFileF = new File(keystoreFile)).exists())
        		ks.load(new FileInputStream(keystoreFileF), keystorePass.toCharArray());
        	else
        		ks.load(HttpDaemon.class.getResourceAsStream("/"+ keystoreFile), "<keystore-password>".toCharArray());
        	
        	// The SSLContext acts as a factory for SSL sockets, using the key store loaded above.
        	// All this fuss is done in order to get access to a SSLServerSocket (which is a subclass of ServerSocket), imagine that.
        	SSLContext sc = SSLContext.getInstance("SSL");
        	// The key managers supply the server certificate from the loaded keystore; no trust
        	// managers are given, so the platform defaults apply.
        	KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        	
        	kmf.init(ks, keystorePass.toCharArray());
        	sc.init(kmf.getKeyManagers(), null, null);
        	this.sslServerSocketFactory = sc.getServerSocketFactory();
        }
        
        // The socket is unbound; runAcceptor binds it to the listener address.
        return (SSLServerSocket) this.sslServerSocketFactory.createServerSocket();
    }

    /**
     * Runs on one acceptor thread per ServerContext: binds, retrying every two seconds on failure,
     * then accepts until stopped. Any accept failure closes the listening socket and jumps back to
     * restart to bind again. ls.running is a stop flag: false means keep working, and
     * stopListeners sets it to true.
     */
    public final void runAcceptor(ServerContext ls) {
    	Thread.currentThread().setName("HTTP-DAEMON acceptor thread for "+ ls.host);
restart:
        while (true)
        {
	    	// Cleared so that a bind failure after a restart doesn't leave the old closed socket
	    	// in the context.
	    	ls.sslSocket = null;
	    	while (ls.running == false)
	    	{
	        	String host = ls.host;
	        	String addr = host +":"+ ls.port;
	        	try
	        	{
                    logInfo("-------------------------------------------------");
                    logInfo("Host: "+ host);
                    logInfo("Port: "+ ls.port);
                    logInfo("DocsDir: "+ this.docsDir);
		            logInfo("Https: "+ ls.secure);
                    logInfo("trying to bind to "+ addr +" ...");

                    InetSocketAddress socketAddr = new InetSocketAddress(host, ls.port);
                    if (ls.secure) {
			            ls.sslSocket = this.createSslServerSocket();
                        ls.sslSocket.bind(socketAddr);
		            }
		            else {
                        ls.channel = ServerSocketChannel.open();
                        ls.channel.socket().bind(socketAddr);
                    }
	        		logInfo("bound to "+ addr +" OK");
                    logInfo("-------------------------------------------------");
	        	    break;
	        	}
	        	catch (Throwable t) {
	        		// A bind failure after shutdown ends the thread instead of retrying.
	        		if (this.stopped)
	        			return;
	        		
                    logInfo("error while binding to "+addr+" : "+t);
	        		t.printStackTrace();
			        pause(2000);
	        		logInfo("retrying to bind...");
	        	}
	    	}	

	    	/*
	    	 * Main accept-loop.
	    	 */
	    	SocketChannel sockChannel = null;
	    	// After stopListeners closes the socket, accept throws; continue restart then finds
	    	// running true, skips both loops and returns.
	    	while (this.stopped == false && ls.running == false)
	    	{
	    		String remoteAddr;
	        	try {
	                logTrace("accepting new connection on "+ ls.host +" ...");
	                
	       			if (ls.secure)
	       			{
	    	            // Each secure connection is handshaken and served on its own thread over
	    	            // streams, never through the selector.
	    	            SSLSocket socket2 = (SSLSocket) ls.sslSocket.accept();
	    	            remoteAddr = socket2.getRemoteSocketAddress() +"";

	                    // hand over to a request handler thread; presently this works over streams
	    	            new Thread(new HandshakeHandler(this, socket2, ls)).start();
	       			}
	       			else {
	    	            sockChannel = ls.channel.accept();
	    	            remoteAddr = sockChannel.socket().getRemoteSocketAddress() +"";
	       			}

                    logTrace("ACCEPTED connection from "+ remoteAddr);
	        	} catch (Throwable t) {
	                logInfo("error while accepting new connection: "+ t);
	                try {
	                	// Closing before rebinding frees the address for the next bind attempt.
	                	if (ls.channel != null)
	                		ls.channel.close();
	                	if (ls.sslSocket != null)
	                		ls.sslSocket.close();
	                } catch (IOException e) {
	                }
	                // Clears any interrupt status so the sleep in pause is not cut short at once.
	                Thread.interrupted();
			        pause(2000);
	                continue restart;
	        	}

	        	if (ls.secure == false) {
		            /* 
		             * register new connection with use the selector to wait for 
		             * when the socket becomes ready to read.
		             */
				    HttpRequest request  = new HttpRequest(ls, remoteAddr);
			        request.channel = sockChannel;
		            
			        // The channel is registered by the selector thread, which drains this list
			        // after select returns; wakeup makes a blocked select return so the new
			        // channel is registered promptly.
			        synchronized (this.pendingChannels) {
				        this.pendingChannels.add(request);
			            this.selector.wakeup();
			        }
	        	}
	    	}
	    	return;
        }
    }

    private static void pause(long duration) {
    	try {
		    Thread.sleep(2000);
    	}
    	catch (Throwable t) {
            Thread.interrupted();
    	}
    }
    
    /**
     * Marks every listener stopped and closes its socket, which makes a blocked accept throw so
     * the acceptor loop sees the flag and exits. Close failures are ignored so that every listener
     * is visited.
     */
    public final void stopListeners() {
        /*
         * Stop acceptor listener threads.
         */
        for (ServerContext listener : (List<ServerContext>)listeners) {
	    	try {
	    		listener.running = true;
	    		if (listener.channel != null)
	    			listener.channel.close();
	    		if (listener.sslSocket != null)
	    			listener.sslSocket.close();
	    	}
	    	catch (Throwable t) {
	    	}
        }
        listeners.clear();
    }
    
    //-----------------------------------------------
    
    final List pendingChannels = new ArrayList();

    /**
     * @param uri       Parsed uri string of this request
     * @param sChannel
     * @throws IOException
     */
    private boolean serveGet(String uri,
                             SocketChannel sChannel, ServerContext server)
    throws IOException {
    	// Answers a GET from disk under docsDir and always closes the channel. Returns true after
    	// sending, false after a 404.
    	logTrace("HTTPD:: handling GET request for uri = "+ uri);
    	
    	// Refusing any .. or colon keeps the resolved path from leaving docsDir by parent steps or
    	// drive prefixes.
    	if (uri.contains("..") || uri.contains(":")) {
            return sendNotFound(sChannel, uri);
    	}

    	// Leading slashes and backslashes are all dropped: //jws/app.jnlp becomes jws/app.jnlp,
    	// and the prefix strip below turns it into app.jnlp.
    	while (uri.startsWith("/") || uri.startsWith("\\")) {
    		uri = uri.substring(1);
    	}
    	if (uri.startsWith("jws/"))
    		uri = uri.substring(4);

    	// A bare / maps to index.html.
    	if (uri.length() == 0)
    		uri = "index.html";
    	
        boolean found = false;
    	// check just very rude filtering of the given uri's:
    	for (String e : fileExtensions) {
    		if (uri.endsWith(e)) {
    			found = true;
    			break;
    		}
    	}
    	if (!found) {
            return sendNotFound(sChannel, uri);
    	}

    	{
	        File f = new File(this.docsDir);
	        f = new File(f, uri);
	    	if (f.exists() == false)
	            return sendNotFound(sChannel, uri);
	    	
	    	// The whole file is held in memory; the int cast limits this to files under 2 GB.
	    	int sz = (int) f.length();
	    	byte[] buf = new byte[sz];
	    	FileInputStream fis = new FileInputStream(f);
	    	int nRead;
	    	try {
	    		// A single read must return the whole file, otherwise the client gets a 404.
	    		nRead = fis.read(buf);
	    	} finally {
	    		fis.close();
	    	}
	    	if (nRead != sz)
	            return sendNotFound(sChannel, uri);
	    	
	    	// The default covers .html.
	    	String contType = "text/html";
	    	if (uri.endsWith(".bin"))
	    		contType = "application/binary";
	    	else if (uri.endsWith(".jar"))
	    		contType = "application/x-java-jar";
	    	else if (uri.endsWith(".xml"))
	    		contType = "text/xml";
	    	else if (uri.endsWith(".jpg"))
	    		contType = "image/jpeg";
	    	else if (uri.endsWith(".png"))
	    		contType = "image/png";
	    	else if (uri.endsWith(".gif"))
	    		contType = "image/gif";
	    	else if (uri.endsWith(".css"))
	    		contType = "text/css";
	    	else if (uri.endsWith(".js"))
	    		contType = "text/javascript";
	    	else if (uri.endsWith(".jnlp"))
	    		contType = "application/x-java-jnlp-file";

	    	if (uri.endsWith(".jnlp")) {
	    		/*
	    		 * Fix values inside .jnlp file.
	    		 */
	    		buf = replaceText(buf, "${CODE_BASE}", "http://"+ server.host +":"+ server.port +"/");
	    		buf = replaceText(buf, "${HOME_SERVER}", server.host +":"+ server.port);
	    	}

	    	StringBuilder hdr = new StringBuilder();
	    	// Connection: close plus an exact Content-Length lets the client know where the body
	    	// ends.
	    	hdr.append("HTTP/1.1 200 OK\r\n");
	    	hdr.append("Content-Type: "+ contType +";\r\n");
	    	hdr.append("Content-Length: "+ buf.length +"\r\n");
	    	hdr.append("Cache-Control: no-cache\r\n");
	    	hdr.append("Connection: close\r\n");
	    	hdr.append("\r\n");
	    	
	    	logTrace("\nResponding to "+ uri +" with header: [\n"+ hdr +"\n]");

	    	try
	    	{

	    		byte[] buf1 = hdr.toString().getBytes();
	       		// In blocking mode each write returns only after all bytes are written, so header
	       		// and body go out whole before the close.
	       		sChannel.configureBlocking(true);
	    		@SuppressWarnings("unused")
				int n = sChannel.write(ByteBuffer.wrap(buf1));
	    		int n2 = sChannel.write(ByteBuffer.wrap(buf));
	    		sChannel.close();
	    	}
	    	catch (final Throwable t) {
	    		t.printStackTrace();
	            logInfo("failed sending file "+ uri +", ex: "+ t);
	    	}

	        logTrace("file "+ f.getAbsolutePath() +" sent OK (length: "+ buf.length +"), content-type "+ contType);
	    	
	        return true;
    	}
    }
        
    /**
     * Replaces only the first occurrence, decoding and encoding with the platform default charset;
     * returns the same array when oldstr is absent.
     */
    private static byte[] replaceText(byte[] buf, String oldstr, String newstr) {
    	String str = new String(buf);
    	final int start;
    	if ((start = str.indexOf(oldstr)) == -1)
    		return buf;
    	
    	str = str.substring(0, start) + newstr + str.substring(start+oldstr.length());
    	return str.getBytes();
    }
    
       
    /**
     * Writes just the status line, closes the channel, and returns false for serveGet to pass
     * back.
     */
    private static boolean sendNotFound(SocketChannel sChannel, String name) 
            throws IOException {
	    logTrace("dbg replaying 404 for uri "+ name);
	    sChannel.write(ByteBuffer.wrap(("HTTP/1.0 404 Not Found\r\n").getBytes()));
	    sChannel.close();
	    sChannel.socket().close();
    	return false;
    }
    
    /**
     * Try to identify request.
     * @return request, if we've enough properties to continue, or null otherwise.
     */
    static HttpRequest parseRequestHeaders(final HttpRequest request) {
        // Splits the header into CRLF-terminated lines, takes the method and URI from the first
        // and Content-Length from the others. Returns null for a method other than GET or POST, an
        // empty URI or a non-numeric length, leaving fields set so far on the request.
        final byte[] buf = request.buffer.array();

        /*
         * Parse request line. 
         * First line of request should already be completely read at this point.
         */
        int i = 0, limit = request.headerEnd-1;
        
        int j = i;
        int lineCnt = 0;
    	while (j < limit) {
    		final int start = j;
    		
	        /*
	         * Extract header line.
	         */
            while (j != limit) {
                // Stops at the first CR LF pair; j then indexes the CR.
                if (buf[j] == 13 && buf[j+1] == 10)
                	break;
                
           		j++;
            }
            final String line = new String(buf, start, j - start);

            /*
             * First Line.
             */
            if (lineCnt == 0) {
                /*
                 * Parse request Type: 2 for POST, 1 for GET.
                 */
                if (line.startsWith("POST"))
                    request.type = 2;
                else 
                if (line.startsWith("GET"))
                    request.type = 1;
                else
                	return null;
            
	            /*
	             * Parse uri.
	             */
                int i2, limit2 = line.length();
                // For GET /a/b.css HTTP/1.1 the first scan stops at the space at index 3, start2
                // becomes 4, the second scan stops at index 12, and uri is /a/b.css.
                i2 = 0;
                
                while (i2 < limit2) {
                    if (line.charAt(i2) == 32)
                        break;
                    i2++;
                }
                i2++;
                
                int start2 = i2;
                while (i2 < limit2) {
                    if (line.charAt(i2) == 32)
                        break;
                    i2++;
                }
                request.uri =  line.substring(start2, i2);
                if (request.uri.length() == 0)
                	return null;
	        }
	        else {
	            // For Content-Length: 42 the text after the 16-byte prefix is parsed to 42; the
	            // match is case-sensitive and needs exactly one space.
	            if (line.startsWith("Content-Length: ")) {
	            	final String contentLengthStr = line.substring(contentLength_str.length);
	            	try {
	            		request.contentLength = Integer.valueOf(contentLengthStr);
	            	}
	            	catch (NumberFormatException e) {
	            		return null;
	            	}
	            }
	        }

            /*
             * Skip "\r\n"
             */
            j += 2;   

            lineCnt++;  
    	}
    	
        // Type is still 0 here only if no line was parsed, for example when the header is empty.
        if (request.type == 0)
        	return null;
        
    	return request;
    }


    /**
     * For {80, 8080} the builder holds [80,8080, and the trailing comma is dropped to give
     * [80,8080]; an empty array gives [].
     */
    private static String formatPorts(final int[] ports) {
        final StringBuilder s2;
        (s2 = new StringBuilder()).append("[");
        for (int j : ports) {
            s2.append(j).append(',');
        }
        final int i;
        if (s2.charAt(i = s2.length()-1) == ',')
            s2.deleteCharAt(i);
        s2.append("]");
        return s2.toString();
    }

    /*
     * Log wrappers.
     */
    static void logInfo(String msg) {
        Loggers.httpdLog.info(msg);
    }

    static void logError(String msg, Throwable e) {
        Loggers.httpdLog.error(msg, e);
    }

    static void logDebug(String msg) {
        Loggers.httpdLog.debug(msg);
    }
	
    public static void logTrace(String msg) {
        Loggers.httpdLog.trace(msg);
    }

	/**
	 * Registers a handler for requests with non-static content.
	 */
	public final void addHandler(final RequestHandler handler) {
		this.handlers.add(handler);
	}

	//------------- closing with error messages ------------------------
    public static void sendServerError(SocketChannel channel) {
    	// Sends a 500 status line and closes the channel.
    	sendErrorResponse(channel, "500", "Internal Server Error");
    }

	/**
	 * Writes a status line with Connection: close, then closes the channel and its socket; any
	 * failure is logged at trace level and otherwise ignored.
	 */
	public static void sendErrorResponse(SocketChannel channel, String code, String message) {
		try {
			String responseMsg = "HTTP/1.0 "+ code +" "+ message +"\r\nConnection: close"+ "\r\n\r\n";
			ByteBuffer b = ByteBuffer.wrap(responseMsg.getBytes());
			channel.write(b);
			
			channel.close();
			channel.socket().close();
		}
		catch (Throwable t) {
			logTrace("OOPS: "+ t);
		}
	}
	//------------------------------------------------------------------

	/**
	 * Selector loop: registers pending channels, reads ready channels and drops stalled ones.
	 */
	static void runSelectorLoop(final HttpDaemon server) {
	     // Runs forever on the selector thread. Each pass selects, registers queued channels,
	     // handles readable keys, sweeps stalled connections every seven minutes, then closes and
	     // cancels every key marked for removal. keysToBeCancelled is reused across passes and
	     // emptied after each cleanup.
	     List keysToBeCancelled = new ArrayList();

		for (;;) {
	        try {
	            HttpDaemon.logTrace("----------- entering selector.select() ... --------");
	            
	            server.selectStartTime = System.currentTimeMillis();
	            // Blocks until a registered channel is readable or an acceptor calls wakeup.
	            server.selector.select();
	        }
	        catch (IOException e) {
	             e.printStackTrace();
	             HttpDaemon.logInfo("error while selecting channels "+ e);
	        }
	        
	        wakeupCount++;
	        final long timeNow;
	        {
	            // Sleep time is the time spent in select; wake time, added at the end of the pass,
	            // is the time spent processing.
	            lastSelectDuration = (timeNow = System.currentTimeMillis()) - server.selectStartTime;
	            totalSleepTime += lastSelectDuration;
	        }
	        
	        /*
	         * First check for newly added requests to be registered for changes. 
	         */
	        synchronized (server.pendingChannels) {
		        if (server.pendingChannels.size() > 0) {
			        for (Iterator it = server.pendingChannels.iterator(); it.hasNext(); ) {
			        	HttpRequest r = (HttpRequest) it.next();
				        try {
					        SocketChannel channel = r.channel;
					        // A channel must be non-blocking before it can be registered with a
					        // selector.
					        channel.configureBlocking(false);
					
					        // Register OP_READ interest with selector, and associate HttpRequest data
					        r.startTime = timeNow;
					        // The HttpRequest is attached to the key so handleReadable can get it
					        // back.
					        SelectionKey key = channel.register(server.selector, SelectionKey.OP_READ, r);
				        }
				        catch (IOException e) {
				             e.printStackTrace();
				             HttpDaemon.logInfo("Exception while registering channel "+ e);
				        }
			        }
			        // Channels whose registration failed are dropped along with the rest.
			        server.pendingChannels.clear();
		        }
	        }
	
	        HttpDaemon.activeKeyCount = server.selector.keys().size();
	
	        // Walk through the set of channels that are ready
	        Set set = server.selector.selectedKeys();
	        HttpDaemon.selectedKeyCount = set.size();
	        
	        for (Iterator it = set.iterator(); it.hasNext(); ) {
	            SelectionKey key = (SelectionKey) it.next();
	            // remove key from list of currently selected channels
	            it.remove();
	
	            boolean keepOnReadingKey = true;
	            // It's time to read request headers
	            if (key.isReadable()) {
	                // Keys that aren't readable are kept as they are.
	                keepOnReadingKey = server.handleReadable(key);
	            }
	
	            if (keepOnReadingKey == false) {
	                keysToBeCancelled.add(key);
	            }
	        }
	
	        /*
	         * Determine dead requests, at most every 7 minutes.
	         */
	        if (timeNow - server.lastTimeoutCheck > 420000L) {
	            // 420000 ms is seven minutes; since lastTimeoutCheck starts at zero, the first
	            // pass also runs this sweep.
	            HttpDaemon.logInfo("CHECKING for timed-out http connections on "+ server.selector.keys().size() +" active keys ");
	            server.lastTimeoutCheck = timeNow;
	            
	            HttpDaemon.logInfo("num. selector wakeups "+ wakeupCount);
	            HttpDaemon.logInfo("total selector sleep-time"+ HttpDaemon.totalSleepTime);
	            HttpDaemon.logInfo("total selector wake-time "+ HttpDaemon.totalWakeTime);
	
	            for (Iterator it = server.selector.keys().iterator(); it.hasNext(); ) {
	                SelectionKey key;
					HttpRequest r = (HttpRequest) (key = (SelectionKey) it.next()).attachment();
					final long stalledDuration;
					// startTime is set when the channel is registered, so this measures time since
					// registration: any key older than 180000 ms, three minutes, is removed.
					if ((stalledDuration = timeNow - r.startTime) > 180000) {
		                HttpDaemon.logInfo("removing timed-out http request "+ r +" (read stalled during "+ stalledDuration +")");
		                keysToBeCancelled.add(key);
					}
	            }
	        }
	
	        // clean up after broken connections
	        if (keysToBeCancelled.size() > 0) {
	            for (Iterator it = keysToBeCancelled.iterator(); it.hasNext(); ) {
	                SelectionKey key = (SelectionKey) it.next();
	
	                SocketChannel sChannel = (SocketChannel) key.channel();
	                try {
	                    // Closing the channel and then cancelling the key removes it from the
	                    // selector on the next select.
	                    sChannel.close();
	                    sChannel.socket().close();
	
	                    HttpDaemon.logInfo("Canceling " + key.attachment());
	                }
	                catch (IOException e1) {
	                    HttpDaemon.logError("Socket close failed ", e1);
	                }
	                key.cancel();
	            }
	            keysToBeCancelled.clear();
	        }
	        
	        HttpDaemon.totalWakeTime += System.currentTimeMillis() - timeNow;
	    }
	}
}
