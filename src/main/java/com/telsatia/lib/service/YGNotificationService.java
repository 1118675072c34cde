package com.telsatia.lib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.telsatia.lib.R;
import com.telsatia.lib.app.Preferences;
import com.telsatia.lib.app.YGApplication;
import com.telsatia.lib.model.YGNotification;
import com.telsatia.lib.ws.model.NotificationArray;
import com.telsatia.lib.ws.model.NotificationObject;
import com.telsatia.lib.ws.request.WSRequest;
import com.telsatia.lib.ws.request.WSRequestFactory;

import org.json.JSONArray;

/**
 * A started service that polls the server for notifications and shows the new ones in the status
 * bar. onStartCommand sets up a Handler timer: the first poll runs after 10 seconds, and each
 * response or error re-arms the timer for mPollingInterval. A poll sends a request built by the
 * application's request factory with this service as the callback. The resulting JSON array is
 * turned into notifications, and only those created after the saved latest time are shown; the
 * newest time shown is then saved so the next poll skips them. START_STICKY asks the system to
 * restart the service after it is killed, and binding returns null.
 */
public class YGNotificationService extends Service implements WSRequest.IWSRequestCallback
{
	public final static String ACTION_LAUNCH = "com.telsatia.lib.service.YGNotificationService.intent.action.Launch";

	public static final String NOTIFICATION_ID = "NotificationId"; //Intent 키값
	
	private NotificationManager mmgrNotification;
	
	/**
	 * 24 × 3600 × 1000 = 86,400,000 ms, which fits in int before it is widened to long.
	 */
	static final long DEFAULT_POLLING_INTERVAL = 24 * 3600 * 1000;	//24시간
	static final long FIRST_POLLING_INTERVAL = 10000;				//처음 폴링 간격 10초.
	
	public static final int NID_AIR_INSTALLED = 9999;				//AIR 앱 설치 관련된 노티피케이션 고유번호
	
	/**
	 * Only startTaskTimer sets this; a non-positive request falls back to the default.
	 */
	private long mPollingInterval = DEFAULT_POLLING_INTERVAL;		//지금까지 설정된 폴링 간격
	private final Runnable pollNotificationTask = new Runnable()	//알림 폴링 태스크
	{
		public void run()
		{
			loadNotifications();
		}
	};

	private Handler mTimerHandler;
	
	/**
	 * The request currently in flight; callbacks for any other request are ignored, and the field
	 * is cleared once its response or error has been handled.
	 */
	private WSRequest  mrequestNotifications = null;				//알림 요청 처리
	
	/**
	 * 기본 생성자. 특별히 할 일 없음.
	 */
	public YGNotificationService()
	{
	}
	/**
	 * 서비스가 생성되었을 때 할 일.
	 */
	public void onCreate()
	{
		super.onCreate();
		mmgrNotification = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
	}
	/**
	 * 서비스가 종료되었을 때 할 일
	 */
	public void onDestroy()
	{
		super.onDestroy();
		stopTaskTimer();
		mrequestNotifications = null;
    }
	/**
	 * 서비스 시작 명령으로 실행되었을 때
	 */
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
	}
	
	/**
	 * 서비스 시작 명령으로 실행되었을 때 & 안드로이드2.0 대응
	 */
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A repeated start command finds the Handler already in place, so the pending poll is
		// pushed back by a full interval rather than the 10-second first delay.
		startTaskTimer();
		
		return START_STICKY;
	}
	
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	private void loadNotifications()
	{
		YGApplication application = (YGApplication)getApplication();
		WSRequestFactory factory = application.getRequestFactory();
		mrequestNotifications = factory.createRequestGetNotifications(this);
		// If the factory returns null, no callback follows and nothing re-arms the timer, so
		// polling stops until the next start command.
		if (mrequestNotifications != null)
		{
			mrequestNotifications.submit();
		}
	}
	
	private void onNotificationsLoaded(WSRequest request)
	{
		JSONArray response = null; 
		Object responseObject = request.getResult();
		if (responseObject != null)
		{
			// The result is cast to JSONArray, so this request must deliver an array.
			response = (JSONArray)responseObject;
		}
		else return;
		
        NotificationArray arrayNotif = new NotificationArray(response);
		
		int numTasks = arrayNotif.length();
		YGApplication app = (YGApplication)getApplication();
        Preferences pref = app.getPreferences();
		// For example, with a saved time of 1000 and items created at 900, 1500 and 1200, the last
		// two are shown and 1500 is saved.
		long latestTime = pref.getLatestNotificationTime();
		long maxTime = latestTime;
		for(int i=0;i<numTasks; i++)
		{
            NotificationObject task = arrayNotif.get(i);
            if (task == null) continue;
            
            long timeCreated = task.getTimeCreated();
            if (timeCreated > latestTime)
            {
    			YGNotification notification = new YGNotification();
    			notification.setId(task.getId());
    			notification.setType(task.getType());
    			notification.setMessage(task.getMessage());
    			notification.setAppName(task.getAppName());
    			notification.setAppPackageName(task.getAppPackageName());
    			notification.setAppActivityName(task.getAppActivityName());
    			notification.setCreatedTime(task.getTimeCreated());
    			notification.setIconUrl(task.getIconUrl());

    			showNotification(notification);
    			maxTime = Math.max(maxTime, timeCreated);
            }
		}
		// This is saved even when nothing is new, in which case the value does not change.
		pref.setLatestNotificationTime(maxTime);
	}
	
	private void showNotification(YGNotification notification)
	{
		int iconId = R.drawable.icon_notification;
		long when = notification.getCreatedTime();    // notification time
		Notification notif = new Notification(iconId, notification.getMessage(), when);
		
		Intent intentApp = new Intent();
		String packageName = notification.getAppPackageName();
		// The class name is the package and the activity name joined directly, so "com.x" with
		// ".Main" gives "com.x.Main".
		String className = packageName + notification.getAppActivityName();
		intentApp.setClassName(packageName, className);
		intentApp.putExtra(YGNotificationService.NOTIFICATION_ID, notification.getType());
		//알림마다 다른 인텐트로 인식되도록 타입을 고유번호로 지정
		intentApp.setType(String.valueOf(notification.getId()));
		PendingIntent action = PendingIntent.getActivity(this, 0, intentApp, PendingIntent.FLAG_UPDATE_CURRENT);
		
		String title = notification.getAppName();
		notif.setLatestEventInfo(
				this,
				title,
				notification.getMessage(),
				action);
		// The type is used as the notification id, so a new notification of the same type replaces
		// the one already shown.
		mmgrNotification.notify(notification.getType(), notif);

	}
	
	private void startTaskTimer(long interval)
	{
		// A zero or negative interval falls back to 24 hours.
		if (interval > 0)
			mPollingInterval = interval;
		else
			mPollingInterval = DEFAULT_POLLING_INTERVAL;
		
		if(mTimerHandler == null)
		{
			mTimerHandler = new Handler();
			mTimerHandler.postDelayed(pollNotificationTask, FIRST_POLLING_INTERVAL);
		}
		else
		{
			mTimerHandler.removeCallbacks(pollNotificationTask);
			// removeCallbacks first keeps only one poll pending at a time.
			mTimerHandler.postDelayed(pollNotificationTask, mPollingInterval);
		}
	}
	
	private void startTaskTimer()
	{
		startTaskTimer(DEFAULT_POLLING_INTERVAL);
	}
	
	private void stopTaskTimer()
	{
		if(mTimerHandler!= null)
		{
			mTimerHandler.removeCallbacks(pollNotificationTask);
			mTimerHandler = null;
		}
	}
	
	private void resetTaskTimer()
	{
		mTimerHandler.removeCallbacks(pollNotificationTask);
		mTimerHandler.postDelayed(pollNotificationTask, mPollingInterval);
	}
	
	@Override
	public void receivedResponse(WSRequest request)
	{
		if (request == mrequestNotifications)
		{
			onNotificationsLoaded(request);
			mrequestNotifications = null;
			resetTaskTimer();
		}
	}
	@Override
	public void receivedError(WSRequest request)
	{
		if (request == mrequestNotifications)
		{
			// The error result is read but ignored; the saved latest time stays as it was and the
			// timer is simply re-armed.
			request.getResult();
			mrequestNotifications = null;
			resetTaskTimer();
		}
	}

}
