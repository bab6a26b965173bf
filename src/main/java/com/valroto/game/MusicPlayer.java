/*
 * Plays one sound resource at a time. play picks a MIME type from the file extension, closes any
 * earlier player, creates a Player from the class resource stream, and then starts a thread whose
 * run realizes, prefetches, loops, sets volume and starts it. play, run and stop are synchronized
 * on the instance, so stop waits for any play or run in progress to finish. Sound stays off until
 * setEnabled(true) is called.
 */
package com.valroto.game;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import unnamed.Util;

/*
 * 播放音效
 */

public final class MusicPlayer implements Runnable 
{
	private Player player = null;
	private String path = null;
	private Thread thread;
	private int loopCount = 0 ;//传给Player.setLoopCount的循环次数
	/**
	 * Passed to VolumeControl.setLevel, whose scale runs from 0 to 100.
	 */
	private int volume = 70;   //音量
	private boolean enabled = false; //关闭时play不播放

	/*
	 * 线程启动该方法，启动音乐
	 */
	public synchronized void run()
	{
		if(player != null)
		{			
			try
			{
				player.realize();				
				player.prefetch();
				player.setLoopCount(loopCount);				
				VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
				// Devices without a volume control return null here, and the sound then plays at
				// the device level.
				if (vc != null)
				{
					vc.setLevel(volume);
				}
				player.start();
				
			} 
			catch (MediaException e) 
			{
				// 播放失败时忽略
			}
		}
	}
	
	/*
	 * 播放指定资源路径的声音, loopCount为循环次数
	 */

	public synchronized void play(String path, int loopCount)
	{	
		if (!enabled)
		{
			return;
		}
		// The same path while it is still playing is ignored, but a finished or stopped player for
		// that path is rebuilt.
		if (this.path != null && this.path.equals(path) && player != null && player.getState() == Player.STARTED) 
		{
			Util.log("重复播放了");
			return;
		}		
		String type = null;
		
		// The text after the last dot, lowercased, picks the type. For example, "/bg.MID" gives
		// "mid" and so "audio/midi".
		int dot = path.lastIndexOf('.');
		
		
		if (dot >= 0) 
		{
			String ext = path.substring(dot + 1).toLowerCase();
			
			if (ext.equals("mpg") || ext.equals("avi"))
			{
				type = "video/mpeg";
			} 
			else if (ext.equals("mid") || ext.equals("kar")||ext.equals("wof")) 
			{
				type = "audio/midi";
			} 
			else if (ext.equals("wav")) 
			{
				type = "audio/x-wav";
			} 
			else if (ext.equals("jts")) 
			{
				type = "audio/x-tone-seq";
			} 
			else if (ext.equals("txt")) 
			{
				type = "audio/x-txt";
			}
			else if (ext.equals("amr"))
			{
				type = "audio/amr";
			}
			else if (ext.equals("awb"))
			{
				type = "audio/amr-wb";
			}
			else if (ext.equals("gif")) 
			{
				type = "image/gif";
			}
			else
			{
				Util.log("不支持的格式");
			}
		}
		
		this.path = path;
		// A path with no dot or an unlisted extension leaves type null and ends in the
		// NullPointerException below, after this.path has already been replaced.
		if (this.path != null && type != null)
		{
			this.loopCount = loopCount;
			if(player != null)
			{
				player.close();
				player = null;
			}
			try
			{
				player = Manager.createPlayer(getClass().getResourceAsStream(this.path), type);	
			}
			catch (IOException e)
			{
				Util.log("播放失败 " + e);
				return;
			}
			catch (MediaException e)
			{
				Util.log("播放失败 " + e);
				return;
			}
			
			if(thread != null){
				thread = null;
			}
			// The new thread's run blocks until play returns and releases the monitor.
			thread = new Thread(this);
			thread.start();//启动线程
		}
		else 
		{
			throw new NullPointerException("文件名不对");
		}
	}
	
	/*
	 * 停止并释放播放器
	 */
	public synchronized void stop()
	{	
		if(player != null && player.getState() != Player.CLOSED)
		{
			player.close();
			player = null;
			System.gc();
		}	
		
		thread = null;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}
