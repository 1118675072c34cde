/*
 * Runs a local TCP server on its own thread, which is started from the constructor, and gives each
 * accepted connection its own RequestReader thread. A reader gathers bytes and checks them as a
 * packet: the four bytes "ygpf" compared without regard to case, a four-byte big-endian app id
 * that must equal the one passed in, then a UTF-8 JSON object. For a valid packet, "method" is
 * mapped through ContentsStatusEvent.MethodMap, and the listener receives an event with the
 * "params" array and the connection's output stream for replies. Callers should wait for isReady
 * before using getPort. stopTask closes the server channel, which ends the accept loop, and run
 * then closes every reader's channel.
 */
package com.telsatia.lib.service;

import com.telsatia.lib.widget.ContentsStatusEvent;
import com.telsatia.lib.widget.ContentsStatusListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YGLibraryBridgeService extends Thread
{
	public final static String YG_PACKET_HEADER = "ygpf";
	
	private static final String YDEBUGTAG = "API_BRIDGE_SERVICE";
	
	ServerSocketChannel mServerSocketChannel = null;
	private InetSocketAddress mServiceAddress;
	private int	mPort;
	private boolean mIsReady = false;
	private ContentsStatusListener mStatusListener = null;
	private int	mAppId = 0;
	private ArrayList<RequestReader> mRequestChannels = new ArrayList<RequestReader>();
	
	public YGLibraryBridgeService(ContentsStatusListener listener, int appId)
	{
		mStatusListener = listener;
		mAppId = appId;
		mPort = 0;
		// Because run starts here, getPort returns 0 and isReady returns false until the socket is
		// bound.
		this.start();
	}
	
	public int getPort()
	{
		return mPort;
	}
	
	public boolean isReady()
	{
		return mIsReady;
	}

	public void run()
	{
		try
		{
			mServerSocketChannel = ServerSocketChannel.open();
			// getByName(null) yields the loopback address, and port 0 lets the system choose a
			// free port.
			mServiceAddress = new InetSocketAddress(InetAddress.getByName(null), mPort);
			if (mPort > 0)
			{
				InetAddress inetAddress = InetAddress.getLocalHost();			
				mServiceAddress = new InetSocketAddress(inetAddress, mPort);
			}
			mServerSocketChannel.socket().bind(mServiceAddress);

			mServiceAddress = (InetSocketAddress)mServerSocketChannel.socket().getLocalSocketAddress();
			// The port the system actually assigned is read back here; this is the value getPort
			// reports.
			mPort = mServerSocketChannel.socket().getLocalPort();
		}
		catch (IOException e)
		{
			// If binding fails the thread ends and isReady stays false.
			return;
		}
		
		mIsReady = true;
		
		SocketChannel sockChannel = null;
		
		try
		{
			// accept blocks; closing the channel in stopTask makes it throw an IOException, which
			// leaves the loop.
			while ((sockChannel = mServerSocketChannel.accept()) != null)
			{
				RequestReader reader = new RequestReader(sockChannel);
				mRequestChannels.add(reader);
				reader.start();
			}
		}
		catch (IOException e)
		{
			
		}
		// Closing each reader's channel makes its blocked read fail, which ends that reader
		// thread.
		for (RequestReader	reader : mRequestChannels)
		{
			reader.stopTask();
		}
		mRequestChannels.clear();
	}
	
	
	public void stopTask()
	{
		try
		{
			mServerSocketChannel.close();
			
		}
		catch (IOException e)
		{
			
		}
	}
	
	class RequestReader extends Thread
	{
		private final int	BUFFER_SIZE = 2048;
	    private SocketChannel mSocketChannel;
	    private ByteBuffer mBuffer;
	    private DataOutputStream mWriter;

	    public RequestReader(SocketChannel channel)
	    {
	        mSocketChannel = channel;
	        // A single packet must fit in these 2048 bytes.
	        mBuffer =  ByteBuffer.allocateDirect(BUFFER_SIZE);
	        mWriter = null;
	        Socket socket = channel.socket();
	        try
			{
				// If the stream cannot be obtained, mWriter stays null and every event from this
				// connection carries a null writer.
				mWriter = new DataOutputStream(socket.getOutputStream());
			}
			catch (IOException e)
			{
			}
	    }

	    public void run()
	    {
	        try
	        {
	            handleRequest();
	        }
	        catch (IOException e)
	        {
	        }
	    }

	    public void stopTask()
	    {
	    	try
			{
				mSocketChannel.close();
			}
			catch (IOException e)
			{
				
			}
	    }

	    private void handleRequest() throws IOException
	    {
	    	boolean isValid = false;
			try
			{
				int numRead = 0;
				// read returns -1 at end of stream, which ends the loop; the finally block always
				// closes the channel.
				while (mSocketChannel.isConnected() && (numRead = mSocketChannel.read(mBuffer)) >= 0)
				{
					if (numRead > 0)
					{
						// The check runs on a flipped duplicate, so mBuffer keeps its position and
						// bytes from several reads add up: if the header arrives in one read and
						// the JSON in the next, the first check fails and the second one sees the
						// whole packet.
						ByteBuffer bufferDuplicated = mBuffer.duplicate();
						bufferDuplicated.flip();
						isValid = validateBuffer(bufferDuplicated);
						// The buffer is reset after a valid packet, or once it is full without
						// one, so an oversized or malformed packet is dropped.
						if (isValid || !mBuffer.hasRemaining())
						{
							mBuffer.clear();
						}
					}
				}
			}
			finally
		    {
		        mSocketChannel.close();
		    }
	    }
	    
	    private boolean validateBuffer(ByteBuffer byteBuffer)
	    {
	    	//버퍼로 날아온 데이터가 라이브러리 프로토콜에 맞지 않으면 false 를 반환한다.
	    	
	    	int size = byteBuffer.limit();
	    	// Fewer than 8 bytes cannot hold the header and the app id.
	    	if (size < 8) return false;
	    	
	    	//시작 문자열 확인.
	    	byte[] byteYgpf = new byte[4];
	    	byteBuffer.get(byteYgpf, 0, 4);
	    	try
			{
				String startWord = new String(byteYgpf, "utf-8");
				if (!YG_PACKET_HEADER.equalsIgnoreCase(startWord))
				{
					return false;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				return false;
			}
	    	
	    	//애플릿 아이디 검사
			int appId = byteBuffer.getInt();
	    	if (appId != mAppId) return false;
	    	
	    	// Everything after the 8-byte prefix is parsed as JSON; a body that is not complete
	    	// yet fails to parse and returns false, leaving the bytes in place for the next read.
	    	size -= 8;
			byte[] data = new byte[size];

			byteBuffer.get(data);
			
			String json;
			JSONObject body;
			try
			{
				json = new String(data, "utf-8");
				body = new JSONObject(json);
			}
			catch (UnsupportedEncodingException e)
			{
				return false;
			}
			catch (JSONException e)
			{
				return false;
			}
			
			processRequest(body);
			
			return true;
	    }
	    

	    private void processRequest(JSONObject body)
	    {
	    	if (mStatusListener == null) return;
	    	if (body == null) return;
	    	
	    	//메소드 이름을 이벤트 유형으로 변환한다. 0보다 큰 값만 처리한다.
	    	String method = body.optString("method");
	    	int methodId = ContentsStatusEvent.MethodMap.get(method);
	    	// Only methods that map to a positive id produce an event.
	    	if (methodId > 0)
	    	{
	    		JSONArray arrayArgs = body.optJSONArray("params");
		    	ContentsStatusEvent event = new ContentsStatusEvent(
		    			mWriter,
		    			methodId,
		    			"", arrayArgs);
				// The listener runs on this reader's thread, not on the server thread.
				mStatusListener.onContentStatusChanged(event);
	    	}
	    }
	}

}
