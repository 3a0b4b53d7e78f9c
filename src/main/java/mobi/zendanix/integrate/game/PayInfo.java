package mobi.zendanix.integrate.game;

/**
 * 支付信息
 */
public class PayInfo {

	/** 区服ID */
	private int gameServerId;

	/** 游戏订单号 */
	private String cpOrderId;

	/** 充值金额(元) */
	private int totalFee;

	/** 游戏币与元的兑换比 */
	private int ratio;

	/** 游戏币名称 */
	private String coinName;

	/** 金额是否可修改 */
	private boolean change;

	/** 商品ID */
	private String productId;

	/** 商品名称 */
	private String productName;

	public int getGameServerId() {
		return gameServerId;
	}

	public void setGameServerId(int gameServerId) {
		this.gameServerId = gameServerId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCoinName() {
		return coinName;
	}

	public void setCoinName(String coinName) {
		this.coinName = coinName;
	}

	public boolean isChange() {
		return change;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
