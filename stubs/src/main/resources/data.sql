-- BPS platform stand-in: seed data of users, rights, positions and TAM absences.
insert into admin_user (id, login, password, first_name, last_name, employee_id, disabled, deleted) values
    (1, 'admin', '{noop}admin', 'Anna', 'Berger', 1001, false, false),
    (2, 'user', '{noop}user', 'Ben', 'Keller', 1002, false, false),
    (3, 'guest', '{noop}guest', 'Greta', 'Vogel', 1003, false, false),
    (4, 'mhoffmann', '{noop}mhoffmann', 'Max', 'Hoffmann', 1004, false, false),
    (5, 'lschmidt', '{noop}lschmidt', 'Lena', 'Schmidt', 1005, false, false),
    (6, 'tweber', '{noop}tweber', 'Tom', 'Weber', 1006, true, false),
    (7, 'jfischer', '{noop}jfischer', 'Julia', 'Fischer', 1007, false, false);

insert into admin_user_rights (admin_user_id, rights) values
    (1, 'RPM_ADMIN'), (1, 'RPM_USER'), (2, 'RPM_USER');

insert into org_position_level (id, level, title) values
    (1, 10, 'Department'), (2, 20, 'Role'), (3, 30, 'Company');

insert into org_position (id, title, level) values
    (1, 'Development', 10), (2, 'Consulting', 10), (3, 'Developer', 20), (4, 'Project manager', 20), (5, 'BPS AG', 30);

insert into org_user_position (id, user_id, position_id) values
    (1, 1, 2), (2, 1, 4), (3, 2, 1), (4, 2, 3), (5, 3, 2), (6, 4, 1), (7, 4, 3),
    (8, 5, 2), (9, 5, 4), (10, 6, 1), (11, 7, 1), (12, 7, 3), (13, 7, 5);

insert into tam_absence (id, user_id, day, title, minutes) values
    (1, 5, '2024-05-07', 'Vacation', 480),
    (2, 5, '2024-05-08', 'Doctor', 150),
    (3, 5, '2024-05-21', 'Vacation', 480);
