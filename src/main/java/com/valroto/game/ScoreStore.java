package com.valroto.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import unnamed.GameConfig;

/**
 * 游戏分数/进度的存储 (单例类)
 */
public final class ScoreStore {
	/**当前的得分*/
	private int score;
	/**
	 * 与累计分数一同存入rms的数值表.<br>
	 *  保存时以第0项计算当前达到的等级.<br>
	 */
	public  int[] playerChips = new int[] {
			300, 
			300, 
			300, 
			300, 
			1000, 
			1200, 
			2500, 
			4000, 
			6000, 
			10000,
			15000,
			25000,
			99999999
	};
	
	/**指定rms库名字*/
	private String storeName = "";
	/**rms库*/
	private RecordStore recordStore = null;
	/** 当前的最新一次游戏是否是新纪录 */
	private boolean newRecord = false;
	
	/**单例类*/
	private static ScoreStore instance = null;
	/**
	 * Lazily created on first call; the stored score and playerChips are loaded before the
	 * new-record flag is reset.
	 */
	public static ScoreStore getInstance(){
		if(instance==null){
			instance = new ScoreStore();
			instance.read();
			instance.clearNewRecord(true);
		}
		return instance;
	}
	
	/**读取纪录的分数*/
	private void read(){
		/*
		 * 纪录存放的数据格式为
		 *      一个int 代表累计得分 + int数组
		 *      前面的int是累计得分, 后面紧跟着一个int数据, 个数为 playerChips.length
		 */
		openStore();
		try{
			// An empty store gets a default record of the current score (0 at first) and the
			// in-memory playerChips, then returns with those defaults kept.
			if(getRecordStore().getNumRecords()==0){
				//空库, 那么add一条默认记录,
				/*bos/dos构管*/
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				/*write*/
				dos.writeInt(score);//写入累计分数, 初始分0
				for(int i=0; i<playerChips.length; i++){
					dos.writeInt(playerChips[i]);//写入playerChips数组
				}
				/*获取结果,并写入库中*/
				byte[] data = bos.toByteArray();
				getRecordStore().addRecord(data, 0, data.length);
				return;
			}
			/*读库过程*/
			byte[] data = getRecordStore().getRecord(1);
			/*bis/dis构管*/
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bis);
			/*read*/
			score = dis.readInt();//累计分数
			// Reads exactly playerChips.length ints after the score. A shorter record throws, and
			// the entries already read stay overwritten.
			for(int i=0; i<playerChips.length; i++){
				playerChips[i] = dis.readInt();
			}
		}catch(Exception e){
			// 读取失败时保留默认值
		}finally{
			closeStore();
		}
	}
	
	/**保存纪录的分数*/
	public void save(){
		openStore();
		try{
			if(getRecordStore().getNumRecords()==0){
				//add
				/*bos/dos构管*/
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				
				/*write*/
				//首先处理累计最新一次得分
				int topTotal = rankOf(playerChips[0]);
				// The stored value only rises. A higher rank sets the new-record flag; an equal or
				// lower one clears it. For example, with playerChips[0] = 650 and score 0, rankOf
				// gives 1, so 1 is stored.
				if(topTotal>score){
					newRecord = true;
					score = topTotal;
				} else {
					clearNewRecord(false);
				}
				
				dos.writeInt(score);//写入累计分数
				for(int i=0; i<playerChips.length; i++){
					dos.writeInt(playerChips[i]);//写入playerChips数组
				}
				/*获取结果,并写入库中*/
				byte[] data = bos.toByteArray();
				getRecordStore().addRecord(data, 0, data.length);
				return;
			}
			/*update*/
			/*bos/dos构管*/
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			
			/*write*/
			//首先处理累计最新一次得分
			int topTotal = rankOf(playerChips[0]);
			if(topTotal>score){
				newRecord = true;
				score = topTotal;
			} else {
				clearNewRecord(false);
			}
			dos.writeInt(score);//写入累计分数
			for(int i=0; i<playerChips.length; i++){
				dos.writeInt(playerChips[i]);//写入playerChips数组
			}
			/*获取结果,并写入库中*/
			byte[] data = bos.toByteArray();
			// Updates record ID 1, the ID the first addRecord gets in a new store.
			getRecordStore().setRecord(1, data, 0, data.length);
		}catch(Exception e){
			// 保存失败时忽略
		}finally{
			closeStore();
		}
	}

	/**
	 * 当前的最新一次游戏是否是新纪录
	 */
	public boolean isNewRecord(){
		return newRecord;
	}
	
	/**
	 * 计算给定的分数谷值,所对应的level <br>
	 * 例如过了第0关后,累计得分650,那么对应rankOf(650)后的返回值便是1
	 */
	private static int rankOf(int score){
		int ret = 0;//表示低于所需分数的top值, 最小为0
		// rankOf stops at the first entry the score falls short of, so these values must stay
		// ascending. The last, huge entry caps the rank.
		for(int i=0; i<LevelData.scoreThresholds.length; i++){
			if(score<LevelData.scoreThresholds[i])return ret;
			ret++;//当达到需要分数则增加获取的top,最大为scoreThresholds.length
		}
		return ret;
	}

	/**
	 * 获取当前积分总数
	 */
	public int getScore(){
		return score;
	}
	
	private ScoreStore(){
		storeName = GameConfig.getInstance().getGameId();
	}
	
	/**
	 * 打开记录存储库
	 */
	private void openStore(){
		// Fails fast on a name that is null or shorter than 2 chars, before touching RMS.
		if(storeName==null || storeName.length()<2){
			throw new java.lang.IllegalArgumentException("Rms 库名未设置 或者 库名长度 <2");
		}else{
			try {
				if(recordStore != null){
					return;
				}
				// create=true makes the store on first launch. If opening fails, recordStore stays
				// null and the caller's catch absorbs the resulting exception.
				recordStore = RecordStore.openRecordStore(storeName, true);
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			return;
		}
	}
	
	/**
	 * 关闭记录存储库
	 */
	private void closeStore(){
		if(recordStore != null){
			try {
				recordStore.closeRecordStore();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			// Nulled so the next openStore reopens instead of reusing a closed handle.
			recordStore = null;
		}
	}
	
	private RecordStore getRecordStore(){
		if(recordStore == null){
			openStore();
		}
		return recordStore;
	}

	/**
	 * 清除最新一次游戏为纪录的标记
	 */
	public void clearNewRecord(boolean sync){
		newRecord = false;
	}
}
