/*
 * Splits an incoming frame into a fixed header and a body, and builds outgoing frames from a body
 * written by a subclass. decode wraps the buffer, matchedFrame reads the header into a MsgWrap,
 * and onDecodeMsg turns that wrapper into messages. encode asks onEncodeMsg for the body and then
 * puts the header in front of it. Both directions use big-endian order and share the leading
 * layout: one code byte, a four-byte timestamp in seconds, one length byte and four device-id
 * bytes.
 */
package com.valdanix.ysdtc.protocol;

import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.msg.IMsg;
import com.valdanix.ysdtc.potocol.RunningNumberFactory;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public abstract class FrameCodec {
	final ByteOrder ORDER = ByteOrder.BIG_ENDIAN;
	final int MaxBufferSize = 2048;
	/**
	 * This is the header size encode writes: 1 code + 4 time + 1 length + 4 device id + 2 running
	 * number = 12 bytes.
	 */
	final int minFrameLen = 12; // 最小的报文长度

	/**
	 * 拆包后交由子类解析具体的业务
	 * 
	 * @param ctx
	 * @param buf
	 * @return
	 */
	public List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf) {
		MsgWrap wrap = matchedFrame(buf);
		if (wrap == null) {
			return null;
		}

		return onDecodeMsg(ctx, wrap);
	}

	/**
	 * 要求实现的子类处理报文解析的具体方法, 依据MsgWrap的内容去解析具体的业务
	 * 
	 * @param ctx
	 * @param wrap
	 * @return
	 */
	protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);

	/**
	 * 根据指定的协议格式，来拆包, 此方法在单一协议的不同子类中不允许改变
	 * 
	 * @param buf
	 * @return
	 */
	private MsgWrap matchedFrame(ByteBuffer buf) {

		// Header fields are read in wire order from the buffer's current position with no length
		// check, so a buffer shorter than ten bytes makes Netty throw on a read.
		ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);
		MsgWrap wrap = new MsgWrap();
		byte[] tmpBytes = new byte[1];
		byteBuf.readBytes(tmpBytes);
		wrap.setMsgCode(ByteUtil.bytesToHexString(tmpBytes)); // 0, 报文类型码

		// The wire carries seconds, and multiplying gives milliseconds, so 1 becomes 1000.
		wrap.setTimestamp(byteBuf.readUnsignedInt() * 1000); // 1, 时间戳

		wrap.setLength(byteBuf.readUnsignedByte()); // 2, 报文长度

		tmpBytes = new byte[4];
		byteBuf.readBytes(tmpBytes);
		wrap.setDeviceCode(ByteUtil.bytesToHexString(tmpBytes)); // 3, 设备Id



		// Everything after the ten header bytes becomes the body. No running number is read here,
		// so packet parsers read it from the body.
		tmpBytes = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(tmpBytes);

		// The bytes go into a new big-endian buffer, which is flipped so the subclass reads from
		// zero up to the body length.
		wrap.content = ByteBuffer.allocate(tmpBytes.length).order(ORDER);
		wrap.content.put(tmpBytes);
		wrap.content.flip();
		// 4, 具体内容

		return wrap;
	}

	/**
	 * 将IMsg编码为完整的报文帧
	 * 
	 * @param msg
	 * @return
	 */
	public ByteBuffer encode(IMsg msg) {
		// The subclass writes the body into a 2048-byte scratch buffer, and the position afterward
		// is taken as the body length.
		ByteBuffer buffer = ByteBuffer.allocate(MaxBufferSize).order(ORDER);
		onEncodeMsg(buffer, msg);

		int contentLen = buffer.position();
		byte[] content = new byte[contentLen];
		System.arraycopy(buffer.array(), 0, content, 0, contentLen);
		// For example, a 4-byte body gives a frameLen of 16. The length field is one byte, so
		// writeByte keeps only the low eight bits.
		int frameLen = minFrameLen + contentLen;

		ByteBuf buf = Unpooled.buffer(frameLen);

		buf.writeBytes(ByteUtil.hexStringToBytes(msg.getMsgCode())); // 0, 报文类型码
		// The time is whole seconds, matching the seconds that decode multiplies by 1000.
		long timeSec = System.currentTimeMillis() / 1000;
		buf.writeInt((int) timeSec); // 1,  4byte时间戳
		buf.writeByte(frameLen); // 2,  1byte长度
		buf.writeBytes(ByteUtil.hexStringToBytes(msg.getTargetDeviceId())); // 3, 设备Id
		int runningNo = 0;
		// A runningNo param is reused when present and must be an Integer. Otherwise
		// RunningNumberFactory supplies the number, and writeShort keeps its low 16 bits.
		if(msg.getParams().get("runningNo")!= null ){
			runningNo =(Integer) msg.getParams().get("runningNo");
		}else{
			runningNo = RunningNumberFactory.getInstance().getRunningNumber();
		}
		buf.writeShort(runningNo); // 4, 流水号
		buf.writeBytes(content);

		// The position is moved to the limit, so a caller has to flip the returned buffer before
		// reading it.
		ByteBuffer byteBuffer = buf.nioBuffer();
		byteBuffer.position(byteBuffer.limit());
		return byteBuffer;
	}

	/**
	 * 将IMsg的数据packet打包到指定的buffer中, 由协议的不同版本根据IMsg的内容编码
	 * 
	 * @param buffer
	 * @param msg
	 */
	protected abstract void onEncodeMsg(ByteBuffer buffer, IMsg msg);

	/**
	 * 规整输入的报文后，数据体的封装，方便后续消息分发
	 *
	 */
	public class MsgWrap {

		private String msgCode;

		private Long timestamp;

		private int length;

		private String deviceCode;

		/**
		 * matchedFrame sets this directly, already flipped for reading.
		 */
		private ByteBuffer content;

		public ByteBuffer getContent() {
			return content;
		}

		public void setContent(ByteBuffer content) {
			this.content = content;
		}

		public String getMsgCode() {
			return msgCode;
		}

		public void setMsgCode(String msgCode) {
			this.msgCode = msgCode;
		}

		public Long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(Long timestamp) {
			this.timestamp = timestamp;
		}

		public String getDeviceCode() {
			return deviceCode;
		}

		public void setDeviceCode(String deviceCode) {
			this.deviceCode = deviceCode;
		}

		public int getLength() {
			return length;
		}

		public void setLength(int length) {
			this.length = length;
		}

	}

}
