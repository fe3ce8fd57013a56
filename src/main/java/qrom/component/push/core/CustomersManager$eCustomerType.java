package qrom.component.push.core;

public enum CustomersManager$eCustomerType
{
	TYPE_GUIDIP_USER,
	TYPE_REGISTER_USER,
	TYPE_UNREGISTER_USER;
}
