package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Response with an error code, error text and a repeated Channel list. The list has no presence
 * bit; it is written whenever it is non-empty.
 */
public final class RespOfChannelList extends MessageNano
{
	
	public static RespOfChannelList[] emptyArray()
	{
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null)
					_emptyArray = new RespOfChannelList[0];
			}
		}
		return _emptyArray;
	}

	private static volatile RespOfChannelList[] _emptyArray;
	private int bitField0_;
	public int getErrNo()
	{
		return errNo_;
	}

	public RespOfChannelList setErrNo(int value)
	{
		errNo_ = value;
		bitField0_ |= 1;
		return this;
	}

	public boolean hasErrNo()
	{
		return (bitField0_ & 1) != 0;
	}

	public RespOfChannelList clearErrNo()
	{
		errNo_ = 0;
		bitField0_ &= -2;
		return this;
	}

	private int errNo_;
	public String getErrTips()
	{
		return errTips_;
	}

	public RespOfChannelList setErrTips(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		errTips_ = value;
		bitField0_ |= 2;
		return this;
	}

	public boolean hasErrTips()
	{
		return (bitField0_ & 2) != 0;
	}

	public RespOfChannelList clearErrTips()
	{
		errTips_ = "";
		bitField0_ &= -3;
		return this;
	}

	private String errTips_;
	public Channel[] channelList;
	public RespOfChannelList()
	{
		clear();
	}

	public RespOfChannelList clear()
	{
		bitField0_ = 0;
		errNo_ = 0;
		errTips_ = "";
		// Reset to the shared empty array rather than null.
		channelList = Channel.emptyArray();
		cachedSize = -1;
		return this;
	}

	public void writeTo(CodedOutputByteBufferNano output) throws IOException
	{
		if ((bitField0_ & 1) != 0)
		{
			output.writeInt32(1, errNo_);
		}
		if ((bitField0_ & 2) != 0)
		{
			output.writeString(2, errTips_);
		}
		// channelList is public and may be set to null or hold null slots. Both are skipped, not
		// written.
		if (channelList != null && channelList.length > 0)
		{
			for (int i = 0; i < channelList.length; i++)
			{
				Channel element = channelList[i];
				if (element != null)
				{
					output.writeMessage(3, element);
				}
			}
		}
		super.writeTo(output);
	}

	protected int computeSerializedSize()
	{
		int size = super.computeSerializedSize();
		if ((bitField0_ & 1) != 0)
		{
			size += CodedOutputByteBufferNano.computeInt32Size(1, errNo_);
		}
		if ((bitField0_ & 2) != 0)
		{
			size += CodedOutputByteBufferNano.computeStringSize(2, errTips_);
		}
		// These skips must match writeTo so the computed size agrees with the output.
		if (channelList != null && channelList.length > 0)
		{
			for (int i = 0; i < channelList.length; i++)
			{
				Channel element = channelList[i];
				if (element != null)
				{
					size += CodedOutputByteBufferNano.computeMessageSize(3, element);
				}
			}
		}
		return size;
	}

	public RespOfChannelList mergeFrom(CodedInputByteBufferNano input) throws IOException
	{
		do
		{
			int tag = input.readTag();
			switch (tag)
			{
				case 0:
				{
					return this;
				}
				default:
				{
					if (WireFormatNano.parseUnknownField(input, tag))
					{
						continue;
					}
					return this;
				}
				case 8:
				{
					errNo_ = input.readInt32();
					bitField0_ |= 1;
					break;
				}
				// 18 is field 2, length-delimited; 26 below is field 3, length-delimited.
				case 18:
				{
					errTips_ = input.readString();
					bitField0_ |= 2;
					break;
				}
				case 26:
				{
					// Counts the consecutive field-3 entries ahead without consuming them. New
					// entries are appended to any already held: for example, 2 held plus 3 on the
					// wire gives an array of 5.
					int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
					int i = channelList == null ? 0 : channelList.length;
					Channel[] newArray = new Channel[i + arrayLength];
					if (i != 0)
					{
						System.arraycopy(channelList, 0, newArray, 0, i);
					}
					// Each pass reads the next element's tag. The last element is read outside the
					// loop, so the tag after it is left for the outer readTag.
					for (; i < newArray.length - 1; i++)
					{
						newArray[i] = new Channel();
						input.readMessage(newArray[i]);
						input.readTag();
					}
					newArray[i] = new Channel();
					input.readMessage(newArray[i]);
					channelList = newArray;
				}
			}
		} while (true);
	}

	public static RespOfChannelList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
	{
		return MessageNano.<RespOfChannelList> mergeFrom(new RespOfChannelList(), data);
	}

	public static RespOfChannelList parseFrom(CodedInputByteBufferNano input) throws IOException
	{
		return new RespOfChannelList().mergeFrom(input);
	}

}
